/*
 * Shows a weekly-puzzle notification when its broadcast arrives, but only if the game activity is
 * missing or not resumed. The text is read from default shared preferences, and tapping the
 * notification opens PlatformActivity.
 */
package org.cocos2dx.cpp;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.cylarel.infinitejigsaws.R;

public class WeeklyPuzzleAvailableReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

    	// While the game is in the foreground, the broadcast is ignored and no notification is
    	// shown.
    	if(GameActivity.getInstance() == null || !GameActivity.getInstance().isResumed){
	    	
	    	SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
	        // Returns null if that key was never stored, and the null is passed to the ticker,
	        // title and text as it is.
	        String notificationText = prefs.getString("weekly_puzzle_available_push_text", null);
	        
			NotificationCompat.Builder mBuilder =
			        new NotificationCompat.Builder(context);
			mBuilder.setTicker(notificationText);
			mBuilder.setContentTitle(notificationText);
			mBuilder.setContentText(notificationText);
			mBuilder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher));
			mBuilder.setAutoCancel(true);
			mBuilder.setOnlyAlertOnce(true);
			// Builds an android.resource URI from the package name and the raw resource id, so the
			// bundled sound plays.
			Uri sound = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.notification);
			mBuilder.setSound(sound);
			
			mBuilder.setSmallIcon(R.mipmap.ic_launcher);
			
			Intent resultIntent = new Intent(context, PlatformActivity.class);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses the same PendingIntent on each
			// broadcast and updates its extras.
			PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0,
					resultIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			
			mBuilder.setContentIntent(resultPendingIntent);
			NotificationManager mNotifyMgr = 
			        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			// The fixed id 1 makes each new notification replace the previous one instead of
			// stacking them.
			mNotifyMgr.notify(1, mBuilder.build());
    	}
    }
}
