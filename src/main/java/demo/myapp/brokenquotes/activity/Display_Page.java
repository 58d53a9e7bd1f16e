/*
 * Shows one image full screen from the byte array that Home leaves in Global_Class, and offers
 * four actions: close, share, share to one app and download. Each button sets exactly one of the
 * four flags. It then either calls goToNextLevel at once or first runs loadInterstitialAdsFB,
 * whose callbacks call goToNextLevel when the ad is dismissed, fails or times out. goToNextLevel
 * reads the flags to pick the action, so a flag must be set before an ad is requested. Share,
 * single-app share and download reload the full image from the path of the list entry at pos,
 * while the screen itself shows only the passed bytes.
 */
package demo.myapp.brokenquotes.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

import demo.myapp.brokenquotes.R;
import demo.myapp.brokenquotes.custom.AdsLoad;
import demo.myapp.brokenquotes.custom.Global_Class;
import demo.myapp.brokenquotes.custom.ImageStorage;

import java.io.InputStream;
import java.net.URL;

public class Display_Page extends AppCompatActivity {

    ImageView imageDisplay, imgShare, imgWhatsapp, imgDownload, Img_Close;
    /**
     * Index into Global_Class.Array_List for the shown image, read from the "position" extra in
     * onCreate; both shares and the download use it, and the download also builds its file name
     * from it.
     */
    static int pos;
    public static int count;
    /**
     * After any button tap exactly one of these is true, because each handler clears the other
     * three first, so goToNextLevel never acts on a flag left from an earlier tap.
     */
    boolean flagClose ,flagWhatsApp,flagShare,flagDownload;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.content_display_page);

        // banner ads
        AdsLoad.loadBannerAdsFB(this);

        imgWhatsapp = findViewById(R.id.imgWhatsapp);
        imgShare = findViewById(R.id.imgShare);
        imgDownload = findViewById(R.id.imgDownload);
        Img_Close = findViewById(R.id.Img_Close);
        imageDisplay = findViewById(R.id.imageDisplay);
        // A missing extra falls back to 0, the first list entry.
        pos = getIntent().getIntExtra("position", 0);
        // Decodes the bytes Home stored before starting this screen; the array must already be
        // set, since its length is read here.
        Bitmap bmp = BitmapFactory.decodeByteArray(Global_Class.byteArray, 0, Global_Class.byteArray.length);
        imageDisplay.setImageBitmap(bmp);
        Img_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                flagShare=false;
                flagWhatsApp=false;
                flagDownload=false;
                flagClose=true;

                // With Adsmore "yes" every tap requests an ad first; with "no" only every fourth
                // tap does; any other value makes the tap do nothing, as neither branch runs.
                if (Global_Class.Adsmore.equals("yes")) {
                    loadInterstitialAdsFB();
                }
                else if (Global_Class.Adsmore.equals("no")) {

                    // Global_Class.count is shared with Home's grid taps. Starting at 0, three
                    // taps raise it to 1, 2, 3 and go straight on; the fourth sees 3, resets it to
                    // 0 and requests an ad.
                    if (Global_Class.count == 3) {
                        Global_Class.count = 0;
                        loadInterstitialAdsFB();

                    } else {
                        Global_Class.count++;
                        goToNextLevel();
                    }
                }
            }
        });

        imgWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                flagShare=false;
                flagDownload=false;
                flagClose=false;
                // Same gate as the close button; only the flag differs, which sends goToNextLevel
                // to shareImageWhatsapp.
                flagWhatsApp=true;

                if (Global_Class.Adsmore.equals("yes")) {
                    loadInterstitialAdsFB();
                }
                else if (Global_Class.Adsmore.equals("no")) {

                    if (Global_Class.count == 3) {
                        Global_Class.count = 0;
                        loadInterstitialAdsFB();

                    } else {
                        Global_Class.count++;
                        goToNextLevel();
                    }
                }

            }
        });

        imgShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flagWhatsApp=false;
                flagDownload=false;
                flagClose=false;
                // Same gate again, routing goToNextLevel to shareItem.
                flagShare=true;
                if (Global_Class.Adsmore.equals("yes")) {
                    loadInterstitialAdsFB();
                }
                else if (Global_Class.Adsmore.equals("no")) {

                    if (Global_Class.count == 3) {
                        Global_Class.count = 0;
                        loadInterstitialAdsFB();

                    } else {
                        Global_Class.count++;
                        goToNextLevel();
                    }
                }


            }
        });

        imgDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                flagWhatsApp=false;
                flagClose=false;
                flagShare=false;
                // Same gate again, routing goToNextLevel to the download task.
                flagDownload=true;

                if (Global_Class.Adsmore.equals("yes")) {
                    loadInterstitialAdsFB();
                }
                else if (Global_Class.Adsmore.equals("no")) {

                    if (Global_Class.count == 3) {
                        Global_Class.count = 0;
                        loadInterstitialAdsFB();

                    } else {
                        Global_Class.count++;
                        goToNextLevel();
                    }
                }

            }
        });

    }


    /**
     * Loads the full-size image from the list path, writes it to the media store and offers it,
     * with the app name and Global_Class.AppPackage as text, through a chooser. Nothing happens
     * unless the permission check returns true.
     */
    private void shareItem() {
        if (Global_Class.checkAndRequestPermissions(Display_Page.this)) {
            // Both Glide caches are skipped, so each share fetches the image again from its path
            // at its original size.
            Glide.with(getApplicationContext()).load(Global_Class.Array_List.get(pos).getDisplay_Path()).
                    asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    String message = getApplicationContext().getString(R.string.app_name);
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    // insertImage adds a new media store entry titled "Title" on every share and
                    // returns its URI as a string, which becomes the EXTRA_STREAM.
                    Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), resource, "Title", null));
                    intent.setType("image/*");
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    intent.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext().getString(R.string.app_name));
                    String shareBody = "For More Info :- " + Global_Class.AppPackage + "\n\n";
                    intent.putExtra(Intent.EXTRA_TEXT, message + "\n" + shareBody);
                    // The chooser lets the user pick the target app.
                    startActivity(Intent.createChooser(intent, "Share  via..."));
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    super.onLoadFailed(e, errorDrawable);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    Toast.makeText(getApplicationContext(), "Loading...", Toast.LENGTH_SHORT).show();
                    super.onLoadStarted(placeholder);
                }

            });
        }
    }

    /**
     * Same permission check, load and media-store step as shareItem, but the intent is limited to
     * one package and started directly, without a chooser.
     */
    private void shareImageWhatsapp() {
        if (Global_Class.checkAndRequestPermissions(Display_Page.this)) {
            Glide.with(getApplicationContext()).load(Global_Class.Array_List.get(pos).getDisplay_Path()).
                    asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(new SimpleTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    String message = getApplicationContext().getString(R.string.app_name);
                    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                    Uri imageUri = Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), resource, "Title", null));
                    intent.setType("image/*");
                    // setPackage restricts delivery to the app with this package, so startActivity
                    // goes straight to it.
                    intent.setPackage("com.whatsapp");
                    intent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    intent.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext().getString(R.string.app_name));
                    String shareBody = "For More Info :- " + Global_Class.AppPackage + "\n\n";
                    intent.putExtra(Intent.EXTRA_TEXT, message + "\n" + shareBody);
                    startActivity(intent);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    Toast.makeText(getApplicationContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
                    super.onLoadFailed(e, errorDrawable);
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    Toast.makeText(getApplicationContext(), "Loading...", Toast.LENGTH_SHORT).show();
                    super.onLoadStarted(placeholder);
                }

            });
        }
    }


    /**
     * Downloads the image at requestUrl on a background thread and saves it under imageName
     * through ImageStorage, showing a spinner meanwhile.
     */
    private class GetImages extends AsyncTask<Object, Object, Object> {
        private String requestUrl, imageName;
        private Bitmap bitmap;
        /**
         * Built with the activity as its context; shown in onPreExecute and dismissed in
         * onPostExecute.
         */
        ProgressDialog progDailog = new ProgressDialog(Display_Page.this);

        public GetImages(String requestUrl, String imageName) {
            this.requestUrl = requestUrl;
            this.imageName = imageName;
        }

        protected void onPreExecute() {
            super.onPreExecute();
            progDailog.setMessage("Loading...");
            progDailog.setIndeterminate(false);
            progDailog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            // Back can dismiss the dialog, but nothing here cancels the task, so the download
            // continues and onPostExecute still runs.
            progDailog.setCancelable(true);
            progDailog.show();
        }

        @Override
        protected Object doInBackground(Object... objects) {
            try {
                URL url = new URL(requestUrl);
                // Any exception while opening, reading or decoding is caught and leaves bitmap
                // null, which onPostExecute reports as a failure.
                InputStream iStream = url.openConnection().getInputStream();
                bitmap = BitmapFactory.decodeStream(iStream);
                iStream.close();
            } catch (Exception e) {
            }
            // The result travels through the bitmap field instead of the return value;
            // onPostExecute reads it afterwards on the main thread.
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            progDailog.dismiss();
            // A failed download is reported and saves nothing. If the name already exists, the
            // file is neither overwritten nor reported, and the task ends without a message.
            if (bitmap == null) {
                Toast.makeText(getBaseContext(), "Something went wrong", Toast.LENGTH_SHORT).show();
            } else if (!ImageStorage.checkifImageExists(imageName)) {
                ImageStorage.saveToSdCard(bitmap, imageName);
                Toast.makeText(getBaseContext(), "Downloaded successfully", Toast.LENGTH_SHORT).show();
            }
        }
    }

    // load  InterstitialAdsFB
    public void loadInterstitialAdsFB() {

        // Offline the ad is skipped and the chosen action runs at once.
        if (Global_Class.CheckInternetConnection(Display_Page.this)) {

            // A one-element array, so the anonymous Runnable and listener can both write and read
            // the flag.
            final boolean[] isLoaded = {false};
            final ProgressDialog dialog = new ProgressDialog(Display_Page.this);
            dialog.setMessage("Please wait ads is loading...");
            // The dialog showing serves as the waiting marker: whichever of timeout, error or load
            // first finds it showing dismisses it and takes over, and later ones find it closed
            // and skip their action.
            dialog.show();

            InterstitialAd interstitialAd = new InterstitialAd(Display_Page.this, Global_Class.fullfacebook);

            interstitialAd.loadAd();
            // After 8000 ms, if the dialog is still up and no ad has loaded, the wait ends and the
            // action runs without an ad.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        if (!isLoaded[0])
                            goToNextLevel();

                    }
                }
            }, 8000);

            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        goToNextLevel();
                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {

                    // An ad that loads after the timeout is not shown, since the dialog is already
                    // dismissed and the action has already run.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        if (interstitialAd != null && interstitialAd.isAdLoaded()) {
                            interstitialAd.show();
                        }
                    }
                    isLoaded[0] = true;
                }


                @Override
                public void onInterstitialDisplayed(Ad ad) {
                    Log.e("onInterstitialDisplayed", "onInterstitialDisplayed");
                }

                @Override
                public void onInterstitialDismissed(Ad ad) {
                    // When the user closes a shown ad the chosen action runs; once an ad is shown
                    // this is the only path to it.
                    goToNextLevel();
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        } else {
            goToNextLevel();
        }
    }

    // go to next activity[screen]
    private void goToNextLevel() {
        // Close finishes the screen; the two shares and the download start their work for the
        // image at pos.
        if (flagClose){
            finish();
        }else  if (flagWhatsApp){
            shareImageWhatsapp();
        } else  if (flagShare){
            shareItem();
        } else  if (flagDownload){
            // permission check
            if (Global_Class.checkAndRequestPermissions(Display_Page.this)) {
                // The file name comes from the index, e.g. pos 5 gives "Image 5", so saving the
                // same entry twice hits the exists check in onPostExecute.
                new GetImages(Global_Class.Array_List.get(pos).getDisplay_Path(), "Image " + pos).execute();
            }
        }
    }

}
