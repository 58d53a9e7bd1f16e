/*
 * Runs as a Robolectric test that finds the package's launcher activity through the package
 * manager and builds it the way the system would start it. It waits until every grid cell shows
 * its image, then prints the action bar title, each grid item's path and the tree of visible
 * views, and draws the decor view into target/home.png. The cast to Home makes the test depend on
 * the launcher being Home.
 */
package demo.myapp.brokenquotes;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import demo.myapp.brokenquotes.activity.Home;
import demo.myapp.brokenquotes.custom.Element;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/** Launches the launcher activity as the system would, prints what it shows, writes target/home.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppScreen {

    @Test
    public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // This is null when the manifest declares no launcher activity, and the next line then
        // throws.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Resolving the class by name makes the test follow the manifest; setup drives create,
        // start and resume.
        Activity home = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        RecyclerView grid = home.findViewById(R.id.Recycle_Display);
        Loopback.waitForGrid(grid);
        System.out.println("Title: " + ((TextView) home.findViewById(R.id.txt_action_bar_title)).getText());
        // Throws ClassCastException if the launcher activity is not Home.
        for (Element element : ((Home) home).Array_List) {
            System.out.println("Grid item: " + element.getDisplay_Path());
        }
        View screen = home.getWindow().getDecorView();
        printVisible(screen, "");
        // createBitmap throws if the decor view has not been laid out and its width or height is
        // 0; NATIVE graphics mode gives the drawn pixels real values.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The target directory must already exist, or FileOutputStream throws
        // FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
    }

    /**
     * Prints one line per visible view, indented two spaces per level, for example   TextView
     * #txt_action_bar_title "Broken Quotes". A view that is not VISIBLE is skipped together with
     * its whole subtree.
     */
    private static void printVisible(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids above 0 are named, which excludes View.NO_ID (-1).
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printVisible(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
