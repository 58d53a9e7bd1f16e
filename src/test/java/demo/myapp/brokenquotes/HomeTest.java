/*
 * Tests Home under Robolectric against a loopback server whose node user1.json holds children a
 * and c named "4k" and b named "hd", each with a PNG. The tests cover the screen before the node
 * arrives, the filter on the name "4k", and a grid tap that hands the position and the cell's
 * image bytes to Display_Page through Global_Class. They also cover the four menu items, the
 * Privacy screen, the ad rules driven by Adsmore and count, and the offline path. setUp resets
 * Adsmore and count because they are static and every tap reads them.
 */
package demo.myapp.brokenquotes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import demo.myapp.brokenquotes.activity.Display_Page;
import demo.myapp.brokenquotes.activity.Home;
import demo.myapp.brokenquotes.activity.Privacy;
import demo.myapp.brokenquotes.custom.Element;
import demo.myapp.brokenquotes.custom.Global_Class;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Set;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeTest {

    private Loopback loopback;

    @Before
    public void setUp() throws Exception {
        loopback = Loopback.withTestData();
        Global_Class.Adsmore = "no";
        Global_Class.count = 0;
    }

    @After
    public void tearDown() {
        loopback.stop();
    }

    /**
     * Waiting for every cell's image means taps hand on real bytes instead of an empty array.
     */
    private Home loadedHome() throws InterruptedException {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Loopback.waitForGrid(home.findViewById(R.id.Recycle_Display));
        return home;
    }

    /**
     * Takes the next recorded start and returns its class name, or null when nothing started,
     * which lets a test assert that a tap led nowhere.
     */
    private static String started(Home home) {
        Intent next = shadowOf(home).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void opensWithTheActionBarTheProgressAndABanner() throws Exception {
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).create(); // the node has not arrived yet
        Home home = controller.get();
        assertEquals("Broken Quotes", ((TextView) home.findViewById(R.id.txt_action_bar_title)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.Lout_Progress).getVisibility());
        // The banner container holding one child shows that the banner was added during create.
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.banner_container)).getChildCount());
        home.findViewById(R.id.imgBack).performClick();
        assertTrue(home.isFinishing());

        controller.destroy(); // the node arrives after the screen is gone, and no one hears it
        // Waiting for the request proves the fetch really happened; the sleep and idle then let
        // its answer reach the main thread after the destroy.
        Loopback.waitUntil(() -> loopback.requested.contains("user1.json"));
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertTrue(home.Array_List.isEmpty());
    }

    /**
     * Of the three children only a and c are named "4k", so exactly their two paths are listed. A
     * Set is compared because the order is not asserted.
     */
    @Test
    public void listsOnlyTheChildrenNamed4k() throws Exception {
        Home home = loadedHome();
        assertEquals(Set.of(loopback.url() + "/a.png", loopback.url() + "/c.png"),
                home.Array_List.stream().map(Element::getDisplay_Path).collect(Collectors.toSet()));
        assertEquals(View.GONE, home.findViewById(R.id.Lout_Progress).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.Recycle_Display).getVisibility());
    }

    @Test
    public void aTapOpensDisplayPageWithTheImageAndItsPosition() throws Exception {
        Home home = loadedHome();
        RecyclerView grid = home.findViewById(R.id.Recycle_Display);
        // The second cell is position 1.
        grid.getChildAt(1).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Display_Page.class.getName(), next.getComponent().getClassName());
        assertEquals(1, next.getIntExtra("position", -1));
        // The order of the list is not assumed, so the expected colour follows the path at
        // position 1: red for a.png, blue for c.png.
        int color = home.Array_List.get(1).getDisplay_Path().endsWith("a.png") ? Color.RED : Color.BLUE;
        assertEquals(color, BitmapFactory.decodeByteArray(Global_Class.byteArray, 0, Global_Class.byteArray.length).getPixel(0, 0));
        // Home publishes its list to Global_Class.Array_List, where Display_Page reads it.
        assertEquals(home.Array_List, Global_Class.Array_List);
    }

    @Test
    public void theMenuRatesOpensPrivacySharesTheAppAndShowsMoreApps() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        // Each menu click records one start, and each is taken before the next click so the order
        // of the checks matches.
        shadowOf(home).clickMenuItem(R.id.nav_rate);
        Intent rate = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Global_Class.AppPackage, rate.getDataString());
        shadowOf(home).clickMenuItem(R.id.nav_privacy);
        assertEquals(Privacy.class.getName(), started(home));
        shadowOf(home).clickMenuItem(R.id.nav_share_app);
        Intent share = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(Global_Class.ShareApp, share.getStringExtra(Intent.EXTRA_TEXT));
        shadowOf(home).clickMenuItem(R.id.nav_more_app);
        assertEquals(Global_Class.Account, shadowOf(home).getNextStartedActivity().getDataString());
    }

    @Test
    public void privacyShowsThePolicy() {
        Privacy privacy = Robolectric.buildActivity(Privacy.class).setup().get();
        // The layout's root under android.R.id.content is a ViewGroup whose first child is the
        // TextView holding the privacy_policy string.
        ViewGroup scroll = (ViewGroup) ((ViewGroup) privacy.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(privacy.getString(R.string.privacy_policy), ((TextView) scroll.getChildAt(0)).getText().toString());
    }

    /**
     * With Adsmore set to "no", taps 1 to 3 start Display_Page at once. Tap 4 resets count to 0,
     * shows the dialog and starts nothing until the looper runs, then exactly one start follows.
     * Idling nine more seconds shows that no delayed second start comes.
     */
    @Test
    public void adsmoreNoShowsAnInterstitialOnEveryFourthTapAndLeadsOnOnce() throws Exception {
        Home home = loadedHome();
        View cell = ((RecyclerView) home.findViewById(R.id.Recycle_Display)).getChildAt(0);
        for (int tap = 1; tap <= 3; tap++) {
            cell.performClick();
            assertEquals(Display_Page.class.getName(), started(home));
        }
        cell.performClick();
        assertEquals(0, Global_Class.count);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(started(home));
        shadowOf(getMainLooper()).idle();
        assertEquals(Display_Page.class.getName(), started(home));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(started(home));
    }

    @Test
    public void adsmoreYesShowsAnInterstitialOnEveryTapAndOtherValuesDoNothing() throws Exception {
        Home home = loadedHome();
        View cell = ((RecyclerView) home.findViewById(R.id.Recycle_Display)).getChildAt(0);
        Global_Class.Adsmore = "yes";
        cell.performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(getMainLooper()).idle();
        assertEquals(Display_Page.class.getName(), started(home));
        // A value that is neither "yes" nor "no" makes the tap start nothing, even after nine
        // seconds.
        Global_Class.Adsmore = "maybe";
        cell.performClick();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(9));
        assertNull(started(home));
        assertEquals(0, Global_Class.count);
    }

    @Test
    public void offlineTheProgressStaysNothingIsListedAndTapsSkipTheAd() throws Exception {
        // With no active network, the app's connectivity check reports offline.
        ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(null);
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, home.findViewById(R.id.Lout_Progress).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.Recycle_Display).getVisibility());
        // Offline, the node is never requested, so the progress view stays up and the grid stays
        // gone.
        assertFalse(loopback.requested.contains("user1.json"));
        Global_Class.Adsmore = "yes";
        // The grid has no cells, so the callback is called directly with the bytes of a red PNG.
        home.onClickDaraHome(0, Loopback.png(Color.RED));
        // A null latest dialog means no dialog was shown at all: offline, the tap skips the
        // interstitial even though Adsmore is "yes".
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Display_Page.class.getName(), started(home));
    }
}
