package demo.myapp.brokenquotes.custom;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Values and checks shared by the screens: the store links, the ad settings and the image that
 * Home hands to Display_Page.
 */
public class Global_Class {

    public static final String AppPackage = "https://play.google.com/store/apps/details?id=demo.myapp.brokenquotes";
    public static final String ShareApp = "Read and share broken quotes with this app: " + AppPackage;
    public static final String Account = "https://play.google.com/store/apps/developer?id=demo.myapp";
    // "yes": an interstitial on every tap; "no": an interstitial on every fourth tap (see count)
    public static String Adsmore = "no";
    public static int count;
    public static String fullfacebook = "interstitial_placement_id";
    public static byte[] byteArray;
    public static List<Element> Array_List = new ArrayList<>();

    public static boolean CheckInternetConnection(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    // true when storage may be written; else asks for the permission and returns false
    public static boolean checkAndRequestPermissions(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        return false;
    }
}
