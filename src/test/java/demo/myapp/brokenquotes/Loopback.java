package demo.myapp.brokenquotes;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** A loopback HTTP server for the database stand-in and the images: GET /name answers files.get(name). */
public class Loopback {

    /**
     * The handler threads read and append while the test thread edits files or reads requested, so
     * both collections are thread-safe.
     */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();
    public final List<String> requested = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public Loopback(int port) throws IOException {
        // Port 0 lets the OS pick a free port, as withTestData does; a backlog of 0 means the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            // Dropping the leading slash turns /c.png into the key c.png; a query string is not
            // part of getPath.
            String name = exchange.getRequestURI().getPath().substring(1);
            requested.add(name);
            byte[] body = files.get(name);
            // Per HttpExchange, -1 means no body follows, while 0 would mean a chunked body of
            // unknown length.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) {
                exchange.getResponseBody().write(body);
            }
            exchange.close();
        });
        server.start();
        // This is set after start so that url reports the bound port. It is a single global
        // property, so the server constructed last wins.
        System.setProperty("firebase.database.url", url());
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** The tests' node "user1": a.png (red) and c.png (blue) are "4k", b.png is not. */
    public static Loopback withTestData() throws IOException {
        Loopback loopback = new Loopback(0);
        loopback.files.put("a.png", png(Color.RED));
        loopback.files.put("b.png", png(Color.GREEN));
        loopback.files.put("c.png", png(Color.BLUE));
        // %1$s reuses the first argument: String.format(child, "a", "4k") gives
        // "a":{"name":"4k","path":"<url>/a.png"}.
        String child = "\"%s\":{\"name\":\"%s\",\"path\":\"" + loopback.url() + "/%1$s.png\"}";
        loopback.files.put("user1.json", ("{" + String.format(child, "a", "4k") + "," + String.format(child, "b", "hd")
                + "," + String.format(child, "c", "4k") + "}").getBytes());
        return loopback;
    }

    public static byte[] png(int color) {
        // An 8×8 bitmap filled with one colour, so every pixel, including (0, 0), is that colour.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        return bytes.toByteArray();
    }

    /** Waits until every cell of the grid shows its image. */
    public static void waitForGrid(RecyclerView grid) throws InterruptedException {
        waitUntil(() -> {
            // With no adapter yet, or fewer cells than items, the grid is not ready; an empty list
            // has 0 of 0 cells and passes at once.
            if (grid.getAdapter() == null || grid.getChildCount() < grid.getAdapter().getItemCount()) {
                return false;
            }
            for (int i = 0; i < grid.getChildCount(); i++) {
                // The cast assumes each grid cell is an ImageView.
                if (((ImageView) grid.getChildAt(i)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Runs the main looper until what background threads post makes the condition true (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each round, with 20 ms sleeps in between; once 10 s have
        // passed the wait fails with an AssertionError.
        for (long end = System.currentTimeMillis() + 10000; !condition.getAsBoolean(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // Running the tasks that background threads posted to the main looper is what lets
            // their results reach the views.
            shadowOf(getMainLooper()).idle();
        }
    }
}
