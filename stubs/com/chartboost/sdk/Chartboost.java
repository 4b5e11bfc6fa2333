/*
 * Stand-in for the Chartboost ad SDK, an ad service that is not rebuilt here. It takes the app id
 * and signature it is started with and "shows" the more-apps page by logging it under the tag
 * "Chartboost"; back closes a page that is shown.
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.util.Log;

public class Chartboost {

    static final String TAG = "Chartboost";

    private static boolean sMoreAppsShown;

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        sMoreAppsShown = false;
        Log.i(TAG, "started " + appId + " " + appSignature);
    }

    /**
     * These lifecycle hooks are empty here; the SDK uses them to follow the activity.
     */
    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
        sMoreAppsShown = false;
    }

    public static void cacheMoreApps(String location) {
        Log.i(TAG, "cacheMoreApps " + location);
    }

    public static void showMoreApps(String location) {
        sMoreAppsShown = true;
        Log.i(TAG, "showMoreApps " + location);
    }

    /**
     * Closes the page that is shown and answers true; with none shown, answers false.
     */
    public static boolean onBackPressed() {
        if (!sMoreAppsShown) {
            return false;
        }
        sMoreAppsShown = false;
        Log.i(TAG, "closed more apps");
        return true;
    }
}
