/*
 * Writes bitmaps as JPEG files named imageName.jpg in a BrokenQuotes folder at the external
 * storage root, and reports whether such a file exists. Both methods build the path through
 * getImage, so a name used to save is found again by the same name.
 */
package demo.myapp.brokenquotes.custom;

import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/** Downloaded images, saved as JPEG files in one folder on external storage. */
public class ImageStorage {

    private static File getImage(String imageName) {
        return new File(new File(Environment.getExternalStorageDirectory(), "BrokenQuotes"), imageName + ".jpg");
    }

    public static void saveToSdCard(Bitmap bitmap, String imageName) {
        File file = getImage(imageName);
        // Creates the folder on the first save; when the folder already exists mkdirs returns
        // false, which is ignored.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            // A failed write is only logged, so the caller gets no signal and checkifImageExists
            // can still be false afterwards.
            Log.e("ImageStorage", "saving " + file + " failed", e);
        }
    }

    public static boolean checkifImageExists(String imageName) {
        return getImage(imageName).exists();
    }
}
