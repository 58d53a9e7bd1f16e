/*
 * Tests Display_Page under Robolectric. Each setUp starts a fresh loopback server with the test
 * data, puts a.png and c.png as the two elements in Global_Class.Array_List and a blue PNG in
 * Global_Class.byteArray, resets Adsmore and count, and opens the page at position 1, so "the
 * image at pos" always means c.png. The tests check the shown image and the close button, that
 * share, WhatsApp and download each fetch c.png alone, and that without storage permission each
 * button only asks for it. They also check how the shared count and Adsmore send taps through the
 * interstitial's dialog.
 */
package demo.myapp.brokenquotes;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.widget.ImageView;

import demo.myapp.brokenquotes.activity.Display_Page;
import demo.myapp.brokenquotes.custom.Element;
import demo.myapp.brokenquotes.custom.Global_Class;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * NATIVE graphics mode gives bitmaps real pixels, which the getPixel checks and PNG and JPEG
 * encoding need.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DisplayPageTest {

    private Loopback loopback;
    private Display_Page page;

    @Before
    public void setUp() throws Exception {
        loopback = Loopback.withTestData();
        List<Element> shown = new ArrayList<>();
        // b.png is left out, so position 0 is a.png and position 1 is c.png.
        for (String name : new String[]{"a.png", "c.png"}) {
            Element element = new Element();
            element.setDisplay_Path(loopback.url() + "/" + name);
            shown.add(element);
        }
        // These statics outlive a single test, so setUp sets each value the tests depend on before
        // the page is built.
        Global_Class.Array_List = shown;
        Global_Class.byteArray = Loopback.png(Color.BLUE);
        Global_Class.Adsmore = "no";
        Global_Class.count = 0;
        page = Robolectric.buildActivity(Display_Page.class, new Intent().putExtra("position", 1)).setup().get();
        // Requests made while the page opened are dropped, so the assertions count only what a tap
        // fetched.
        loopback.requested.clear();
    }

    @After
    public void tearDown() {
        loopback.stop();
    }

    /**
     * With the permission granted, the page's permission check passes and the tap goes on to its
     * network work.
     */
    private void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The activity start happens only after a background download posts back to the main thread,
     * so this idles the looper until an intent is recorded. peek leaves the intent in place; get
     * then takes it.
     */
    private Intent waitForStart() throws InterruptedException {
        Loopback.waitUntil(() -> shadowOf(page).peekNextStartedActivity() != null);
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void showsTheImageAndCloseFinishes() {
        ImageView image = page.findViewById(R.id.imageDisplay);
        // byteArray is blue, so pixel (0, 0) of the shown bitmap must be Color.BLUE.
        assertEquals(Color.BLUE, ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0));
        page.findViewById(R.id.Img_Close).performClick();
        assertTrue(page.isFinishing());
    }

    /** The image at pos (c.png) went out, with the app's name and link. */
    private void assertSent(Intent share) {
        assertEquals("image/*", share.getType());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM) instanceof Uri);
        String text = share.getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("Broken Quotes\n") && text.contains(Global_Class.AppPackage));
        // A list of exactly one name proves that one tap fetched c.png once and nothing else.
        assertEquals(List.of("c.png"), loopback.requested);
    }

    @Test
    public void shareSendsTheImageAtPosThroughAChooser() throws Exception {
        grantStorage();
        page.findViewById(R.id.imgShare).performClick();
        Intent chooser = waitForStart();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT, and that is the intent
        // checked.
        assertSent(chooser.getParcelableExtra(Intent.EXTRA_INTENT));
    }

    @Test
    public void whatsAppSendsTheImageAtPosToTheWhatsAppPackage() throws Exception {
        grantStorage();
        page.findViewById(R.id.imgWhatsapp).performClick();
        Intent share = waitForStart();
        assertEquals("com.whatsapp", share.getPackage());
        assertSent(share);
    }

    /**
     * Runs in three phases. First c.png is missing, so the server answers 404 and the page toasts
     * a failure without writing a file. Next the image is restored and saved as "Image 1.jpg",
     * named after position 1. Last the server offers a green image, but neither a third toast nor
     * a change to the file appears.
     */
    @Test
    public void downloadReportsAFailureThenSavesTheImageAtPosOnceUnderItsPosition() throws Exception {
        grantStorage();
        File saved = new File(Environment.getExternalStorageDirectory(), "BrokenQuotes/Image 1.jpg");
        // With the key removed, the server's handler answers 404 with no body.
        byte[] blue = loopback.files.remove("c.png");
        page.findViewById(R.id.imgDownload).performClick();
        // The dialog shown during the download closes when the result reaches the main thread.
        Loopback.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
        assertFalse(saved.exists());

        loopback.files.put("c.png", blue);
        page.findViewById(R.id.imgDownload).performClick();
        Loopback.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Downloaded successfully", ShadowToast.getTextOfLatestToast());
        int color = BitmapFactory.decodeFile(saved.getPath()).getPixel(0, 0);
        // JPEG is lossy, so the pixel is checked as nearly pure blue rather than as exactly
        // Color.BLUE.
        assertTrue(Color.blue(color) > 250 && Color.red(color) < 5);
        byte[] first = Files.readAllBytes(saved.toPath());

        loopback.files.put("c.png", Loopback.png(Color.GREEN));
        page.findViewById(R.id.imgDownload).performClick();
        Loopback.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        // A count of two means the third tap showed no toast at all.
        assertEquals(2, ShadowToast.shownToastCount());
        // Byte equality with the first save proves the green image was not written over it.
        assertArrayEquals(first, Files.readAllBytes(saved.toPath()));
    }

    /**
     * No grantStorage here, so Robolectric reports the permission as denied.
     */
    @Test
    public void withoutTheStoragePermissionItIsRequestedAndTheTapEnds() throws Exception {
        for (int button : new int[]{R.id.imgShare, R.id.imgWhatsapp, R.id.imgDownload}) {
            page.findViewById(button).performClick();
            assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    shadowOf(page).getLastRequestedPermission().requestedPermissions);
            // Robolectric records the permission request as a started activity; taking it here
            // leaves later checks to see only the page's own starts.
            shadowOf(page).getNextStartedActivity(); // the system's permission screen
        }
        // The sleep and idle give any background work time to post something before the test
        // asserts that nothing happened.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(loopback.requested.isEmpty());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "BrokenQuotes/Image 1.jpg").exists());
    }

    @Test
    public void theFourthTapOfTheSharedCycleGoesThroughTheInterstitialOnce() {
        // With three earlier taps counted, this tap is the fourth, so it resets count and goes
        // through the dialog.
        Global_Class.count = 3;
        page.findViewById(R.id.Img_Close).performClick();
        assertEquals(0, Global_Class.count);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(page.isFinishing());
        // The interstitial's load result is posted to the main looper, so the page finishes only
        // once the looper runs.
        shadowOf(getMainLooper()).idle();
        assertTrue(page.isFinishing());
    }

    @Test
    public void withAdsmoreYesEveryButtonGoesThroughTheInterstitial() {
        Global_Class.Adsmore = "yes";
        for (int button : new int[]{R.id.imgShare, R.id.imgWhatsapp, R.id.imgDownload, R.id.Img_Close}) {
            page.findViewById(button).performClick();
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            shadowOf(getMainLooper()).idle();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
        // A recorded permission request shows that the ad's dialog led on to the page's storage
        // check for the share, WhatsApp and download taps, and finishing shows the close tap led
        // on too.
        assertTrue(shadowOf(page).getLastRequestedPermission() != null && page.isFinishing());
        // With Adsmore set to "yes", count is not advanced.
        assertEquals(0, Global_Class.count);
    }
}
