/*
 * Wraps one private preferences file named "ikey" behind string get, set, remove and clear calls,
 * plus small helpers to start or finish a screen and test connectivity. Every value goes through
 * the same file, so a key such as "language" written here is the one App reads at start.
 */
package net.renvedex.ikey.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Stored values, all in one preferences file, and the screen helpers the activities share.
 */
public class Utils {

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("ikey", Context.MODE_PRIVATE);
    }

    public static String getStrValue(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public static boolean setStrValue(Context context, String key, String value) {
        // commit writes synchronously and returns whether the write succeeded, so a read right
        // after sees the new value.
        return getPreferences(context).edit().putString(key, value).commit();
    }

    public static void removeValue(Context context, String key) {
        getPreferences(context).edit().remove(key).commit();
    }

    /**
     * Removes every stored value, the seed and the device key among them.
     */
    public static void clearValue(Context context) {
        getPreferences(context).edit().clear().commit();
    }

    public static void start_Activity(Activity activity, Class<?> cls) {
        activity.startActivity(new Intent(activity, cls));
    }

    public static void finish(Activity activity) {
        activity.finish();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // When there is no active network, getActiveNetworkInfo yields null, and this counts as
        // unavailable rather than throwing.
        return info != null && info.isConnected();
    }
}
