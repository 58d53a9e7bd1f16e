package demo.myapp.brokenquotes;

import org.junit.runner.JUnitCore;

import java.io.File;
import java.nio.file.Files;

/** The start: serves stubs/data/ on 127.0.0.1:8089 as the database and image host, then AppScreen. */
public class AppMain {

    public static void main(String[] args) throws Exception {
        Loopback loopback = new Loopback(8089);
        for (File file : new File("stubs/data").listFiles()) {
            loopback.files.put(file.getName(), Files.readAllBytes(file.toPath()));
        }
        boolean ok = new JUnitCore().run(AppScreen.class).wasSuccessful();
        loopback.stop();
        System.exit(ok ? 0 : 1);
    }
}
