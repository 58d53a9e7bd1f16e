/*
 * Loads image entries from the "user1" node of the Firebase Realtime Database into a two-column
 * grid and opens Display_Page for a tapped entry. loadFireBaseData attaches a value listener that
 * rebuilds Array_List on each change, keeping only children whose name is "4k", and onDestroy
 * detaches it. A grid tap arrives through onClickDaraHome with the tapped position and image
 * bytes. The counter shared with Display_Page decides whether an interstitial ad comes first, and
 * goToNextLevel then hands the bytes and the list to Global_Class before starting Display_Page.
 */
package demo.myapp.brokenquotes.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import demo.myapp.brokenquotes.R;
import demo.myapp.brokenquotes.adapter.Image_Recycle_List_Adapter;
import demo.myapp.brokenquotes.custom.AdsLoad;
import demo.myapp.brokenquotes.custom.Element;
import demo.myapp.brokenquotes.custom.Global_Class;
import demo.myapp.brokenquotes.custom.OnClikDataHome;
import demo.myapp.brokenquotes.custom.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Home extends AppCompatActivity implements OnClikDataHome {

    RecyclerView Recycle_Display;
    Image_Recycle_List_Adapter recycle_list_adapter;
    LinearLayout Lout_Progress;
    int totalRecord;
    static int index;
    private DatabaseReference mFirebaseDatabase;
    private FirebaseDatabase mFirebaseInstance;
    private ValueEventListener valueEventListener;
    /**
     * Rebuilt in place by the database listener; the same list object goes to Global_Class when
     * Display_Page opens, so positions there index the list the adapter shows.
     */
    public List<Element> Array_List = new ArrayList<>();
    TextView txt_action_bar_title;

    // create method  action bar
    public void ActionBar() {
        // Replaces the toolbar title with an inflated custom view holding the app name and a back
        // image that finishes the activity.
        setSupportActionBar(findViewById(R.id.toolbar));
        LayoutInflater inflater = LayoutInflater.from(this);
        View v = inflater.inflate(R.layout.actionbar, null);

        txt_action_bar_title = v.findViewById(R.id.txt_action_bar_title);
        txt_action_bar_title.setTextSize(18);
        txt_action_bar_title.setText(getResources().getString(R.string.app_name));

        ImageView imgBack = v.findViewById(R.id.imgBack);
        imgBack.setVisibility(View.VISIBLE);
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The default title and home arrow are turned off so only the custom view shows.
        this.getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setCustomView(v);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first, since ActionBar and Find_Id look up views in it, and
        // Find_Id must precede loadFireBaseData, which toggles the views it finds.
        setContentView(R.layout.activity_home);
        //action bar
        ActionBar();
        // find id method call
        Find_Id();
        // firebase Data load
        loadFireBaseData();
        // banner ads
        AdsLoad.loadBannerAdsFB(this);
    }

    // firebase Data load method
    private void loadFireBaseData() {
        // Offline the progress layout is shown, the grid hidden, and nothing is loaded.
        if (Global_Class.CheckInternetConnection(this)) {
            Recycle_Display.setVisibility(View.GONE);
            Lout_Progress.setVisibility(View.VISIBLE);
            final FirebaseDatabase database = FirebaseDatabase.getInstance();
            mFirebaseDatabase = database.getReference("user1");
            // addValueEventListener stays attached until onDestroy removes it. onDataChange runs
            // with the current data and again after every later change under "user1", and each
            // time the list is built anew.
            valueEventListener = mFirebaseDatabase.addValueEventListener(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // Cleared first so each change replaces the list instead of appending to it.
                    Array_List.clear();
                    for (DataSnapshot childSnapshot : dataSnapshot.getChildren()) {
                        // Each child is mapped to User; only children with the matching name
                        // become Elements.
                        User user = childSnapshot.getValue(User.class);
                        if (user.getName().equals("4k")) {
                            Element get_screen_image = new Element();
                            get_screen_image.setDisplay_Name(user.getName());
                            get_screen_image.setDisplay_Path(user.getPath());
                            Array_List.add(get_screen_image);
                            // The list is shuffled and the adapter re-created after each added
                            // match, so the grid ends with all matches in random order, reshuffled
                            // on every data change. The progress layout is hidden only once at
                            // least one match exists.
                            Collections.shuffle(Array_List);
                            recycle_list_adapter = new Image_Recycle_List_Adapter(Home.this, Array_List, Home.this);
                            Recycle_Display.setAdapter(recycle_list_adapter);
                            Lout_Progress.setVisibility(View.GONE);
                            Recycle_Display.setVisibility(View.VISIBLE);

                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // Only the progress layout is removed; the grid stays hidden.
                    Lout_Progress.setVisibility(View.GONE);
                    Toast.makeText(Home.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            Recycle_Display.setVisibility(View.GONE);
            Lout_Progress.setVisibility(View.VISIBLE);

        }
    }

    @Override
    protected void onDestroy() {
        // Offline no listener was added.
        if (valueEventListener != null) {
            mFirebaseDatabase.removeEventListener(valueEventListener);
        }
        super.onDestroy();
    }

    // find id method
    private void Find_Id() {
        Recycle_Display = findViewById(R.id.Recycle_Display);
        // Two columns in vertical orientation, not reversed.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(Home.this, 2, RecyclerView.VERTICAL, false);
        Recycle_Display.setLayoutManager(gridLayoutManager);
        Lout_Progress = findViewById(R.id.Lout_Progress);
    }

    // back pressed
    @Override
    public void onBackPressed() {
        // Back closes this screen directly.
        finish();
    }

    // Side menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sidemenu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each handled item returns true to mark the event consumed; others fall through to the
        // default handling.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.nav_rate:
                // Opens Global_Class.AppPackage as a URI with whatever app handles it.
                Intent rateIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(Global_Class.AppPackage));
                startActivity(rateIntent);
                return true;
            case R.id.nav_privacy:
                Intent intent = new Intent(Home.this, Privacy.class);
                startActivity(intent);
                return true;

            case R.id.nav_share_app:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares the text in Global_Class.ShareApp as plain text, with no chooser around
                // it.
                sendIntent.putExtra(Intent.EXTRA_TEXT, Global_Class.ShareApp);
                sendIntent.setType("text/plain");
                startActivity(sendIntent);
                return true;


            case R.id.nav_more_app:
                Intent moreApp = new Intent(Intent.ACTION_VIEW, Uri.parse(Global_Class.Account));
                startActivity(moreApp);
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // interface on click
    @Override
    public void onClickDaraHome(int position, byte[] byteArray) {

        // Same gate as Display_Page's buttons, using the same Global_Class.count, so taps on both
        // screens advance one counter: with "no", the fourth tap after a reset requests an ad. Any
        // other Adsmore value makes the tap do nothing.
        if (Global_Class.Adsmore.equals("yes")) {
            loadInterstitialAdsFB(position, byteArray);
        } else if (Global_Class.Adsmore.equals("no")) {

            if (Global_Class.count == 3) {
                Global_Class.count = 0;
                loadInterstitialAdsFB(position, byteArray);
            } else {
                Global_Class.count++;
                goToNextLevel(position, byteArray);
            }
        }
    }

    // facebook ads
    public void loadInterstitialAdsFB(int position, byte[] byteArray) {

        // Same flow as in Display_Page: an 8000 ms wait where whichever of timeout, error or load
        // first finds the dialog showing takes over, and closing a shown ad opens the entry.
        // position and byteArray are captured by the anonymous classes.
        if (Global_Class.CheckInternetConnection(this)) {

            final boolean[] isLoaded = {false};
            final ProgressDialog dialog = new ProgressDialog(this);
            dialog.setMessage("Please wait ads is loading...");
            dialog.show();

            InterstitialAd interstitialAd = new InterstitialAd(this, Global_Class.fullfacebook);
            interstitialAd.loadAd();

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        // Opens the entry without an ad once the wait ends with nothing loaded.
                        if (!isLoaded[0])
                            goToNextLevel(position, byteArray);
                    }
                }
            }, 8000);


            interstitialAd.setAdListener(new InterstitialAdListener() {
                @Override
                public void onError(Ad ad, AdError adError) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                        goToNextLevel(position, byteArray);

                    }
                }

                @Override
                public void onAdLoaded(Ad ad) {
                    // A late load finds the dialog dismissed and is not shown, because the timeout
                    // has already opened the entry.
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
                    // Closing the shown ad opens the tapped entry.
                    goToNextLevel(position, byteArray);

                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {

                }
            });
        } else {
            goToNextLevel(position, byteArray);
        }
    }

    // go to next level[screen] method
    private void goToNextLevel(int position, byte[] byteArray) {
        // Display_Page.onCreate decodes these bytes, so they must be set before that activity
        // starts.
        Global_Class.byteArray = null;
        Global_Class.byteArray = byteArray;
        // Display_Page's share, WhatsApp and download read the shown list by position.
        Global_Class.Array_List = Array_List;
        Intent intent = new Intent(this, Display_Page.class);
        // Display_Page reads this back with a default of 0.
        intent.putExtra("position", position);
        startActivity(intent);
    }

}
