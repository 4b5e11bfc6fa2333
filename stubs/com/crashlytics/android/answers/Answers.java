/*
 * Stand-in for Crashlytics Answers, an analytics service that is not rebuilt here: each event is
 * logged with its values under the tag "Answers" in place of being sent.
 */
package com.crashlytics.android.answers;

import android.util.Log;

public class Answers {

    static final String TAG = "Answers";

    private static final Answers sInstance = new Answers();

    public static Answers getInstance() {
        return sInstance;
    }

    public void logPurchase(PurchaseEvent event) {
        Log.i(TAG, "purchase " + event);
    }

    public void logLevelStart(LevelStartEvent event) {
        Log.i(TAG, "levelStart " + event);
    }

    public void logLevelEnd(LevelEndEvent event) {
        Log.i(TAG, "levelEnd " + event);
    }
}
