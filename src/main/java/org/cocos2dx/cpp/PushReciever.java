/*
 * Handles a tapped push by recording an app open with Parse analytics, then starting
 * PlatformActivity with the push's extras.
 */
package org.cocos2dx.cpp;

import android.content.Context;
import android.content.Intent;

import com.parse.ParseAnalytics;
import com.parse.ParsePushBroadcastReceiver;

public class PushReciever extends ParsePushBroadcastReceiver
{

    @Override
    public void onPushOpen(Context context, Intent intent) {
        ParseAnalytics.trackAppOpenedInBackground(intent);
        Intent i = new Intent(context, PlatformActivity.class);
        i.putExtras(intent.getExtras());
        // Needed because the start comes from a receiver's Context, not an activity.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(i);
    }

}
