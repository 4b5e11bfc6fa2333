/*
 * Abstract base activity that links the game's native side to platform services. It stores itself
 * as a static instance, starts the Chartboost SDK and forwards each lifecycle callback to it. It
 * also turns purchase, dialog and restore results into JNIHelper native calls posted with
 * runOnGLThread. Store, ad, leaderboard and rating actions are abstract and come from subclasses,
 * which report purchases back through handlePurchaseComplete and handleRestorePurchaseComplete. It
 * also saves a weekly puzzle notification text and sets or cancels a one-shot alarm that
 * broadcasts to WeeklyPuzzleAvailableReceiver.
 */
package org.cocos2dx.cpp;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.chartboost.sdk.Chartboost;
import com.parse.ParsePush;
import com.cylarel.infinitejigsaws.BuildConfig;
import com.cylarel.infinitejigsaws.R;

import java.util.regex.Pattern;

public abstract class GameActivity extends SocialImplActivity{

	/**
	 * Set in onCreate and cleared in onDestroy; JNIHelper reaches the activity only through it, so
	 * calls outside that span find no instance.
	 */
	static GameActivity mInstance;

	/**
	 * A category SKU is this prefix plus an id; handlePurchaseComplete takes the third
	 * dot-separated part as the id.
	 */
	public static String SKU_CATEGORY = "jigsaw.category.";
	public static String SKU_CATEGORY_PREMIUM = "jigsaw.category.premium";

	static double SKU_PREMIUM_COST = 4.99;
	static double SKU_CATEGORY_NORMAL_COST = 2.99;
	static double SKU_CATEGORY_ONSALE_COST = 1.99;

	public static GameActivity getInstance() {
		return mInstance;
	}

	public abstract void showGameCircle();
	public abstract void completeAchievement(int key);
	public abstract void updateScore(int score);
	public abstract void showLeaderBoard();
	public abstract void showFullscreenAd();
	public abstract void onCocosGameLoaded();
	public abstract void rateApp();
	public abstract void startPurchaseCategory(String categoryId);
	public abstract void startPurchasePremium();
	public abstract void restorePurchases();

	protected void handlePurchaseComplete(String sku)
	{
		// The premium SKU is tested first because it shares the category prefix and would
		// otherwise be parsed as category id premium.
		if (SKU_CATEGORY_PREMIUM.equalsIgnoreCase(sku))
		{
			runOnGLThread(new Runnable() {
				@Override
				public void run() {
					JNIHelper.invokePremiumUpgradeComplete();
				}
			});
		}
		else
		{
			// split takes a regex, so the dot is quoted; jigsaw.category.animals gives animals,
			// and a SKU with fewer than three parts throws ArrayIndexOutOfBoundsException.
			final String id = sku.split(Pattern.quote("."))[2];
			runOnGLThread(new Runnable() {
				@Override
				public void run() {
					JNIHelper.invokeCategoryIAPComplete(id);
				}
			});
		}

		// Every completed purchase, premium or category, also subscribes the device to the
		// purchased push channel.
		ParsePush.subscribeInBackground("purchased");
	}


	protected void handleRestorePurchaseComplete(final String excludes)
	{
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				JNIHelper.invokeRestoreIAPComplete(excludes);
			}
		});

	}


	@Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mInstance = this;

		// The flavor of this build is gplay, so the Amazon ids are never read.
		String appId = getString("gplay".equals(BuildConfig.FLAVOR) ? R.string.chartboost_appid : R.string.chartboost_appid_amazon);
		// The signature is chosen by the same flavor test as the app id, so the two always come
		// from the same pair.
		String appSignature = getString("gplay".equals(BuildConfig.FLAVOR) ? R.string.chartboost_appsignature : R.string.chartboost_appsignature_amazon);
		//Configure Chartboost
		Chartboost.startWithAppId(this,
				appId,
				appSignature);

		Chartboost.onCreate(this);


    }


	/**
	 * Push is controlled through a deactivated channel: enabling leaves it, while disabling joins
	 * it and also cancels the pending weekly puzzle alarm.
	 */
	public void setPushEnabled(final boolean val)
	{
		runOnGLThread(new Runnable() {
			@Override
			public void run() {

				if (val) {
					 ParsePush.unsubscribeInBackground("deactivated");
				} else {
					ParsePush.subscribeInBackground("deactivated");
					removeWeeklyPuzzleAvailableAlarm();
				}


			}
		});
	}

	@Override
	public void onBackPressed() {
		//If an interstitial is on screen, close it.
		if (Chartboost.onBackPressed())
			return;
		else
			super.onBackPressed();
	}

	/**
	 * Shows the Default more-apps location that onStart caches.
	 */
	public void showMoreApps() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				Chartboost.showMoreApps("Default");
			}
		});
	}

	@Override
	public void onDestroy() {
		// TakePictureHelper is torn down and the static instance cleared after the superclass, so
		// later JNIHelper calls find no activity.
		Chartboost.onDestroy(this);
		super.onDestroy();
		TakePictureHelper.destroy();
		mInstance = null;
	}

	@Override
	public void onPause() {
		super.onPause();
		Chartboost.onPause(this);
	}

    @Override
    protected void onStop()
    {
		super.onStop();
        Chartboost.onStop(this);
    }

	@Override
	public void onResume() {
        super.onResume();
		Chartboost.onResume(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		Chartboost.onStart(this);
		// The Default more-apps location is cached each time the activity starts, ahead of
		// showMoreApps.
		Chartboost.cacheMoreApps("Default");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	    // Every activity result, whatever its request code, is also handed to TakePictureHelper.
	    TakePictureHelper.getInstance().onActivityResult(requestCode, resultCode, data);
	}
	
	/**
	 * Builds a two-button dialog but does not show it; each button dismisses it and sends true for
	 * accept or false for reject to native code on the GL thread, while cancelling with back sends
	 * nothing.
	 */
	public AlertDialog ConfirmActionDialog(String title, String msg, String acceptKey, String rejectKey)
	{
		
    	AlertDialog myDialogBox =
	    		new AlertDialog.Builder(this)
	    		.setTitle(title)
	    		.setMessage(msg)
	    		.setPositiveButton(acceptKey, new DialogInterface.OnClickListener()
	            {	 
	                public void onClick(DialogInterface dialog, int whichButton)
	                {
	                	dialog.dismiss();

						runOnGLThread(new Runnable() {
							@Override
							public void run() {
								JNIHelper.invokeDialogAction(true);
							}
						});
	               } 
	            })
	    		.setNegativeButton(rejectKey, new DialogInterface.OnClickListener() { 
	                public void onClick(DialogInterface dialog, int which) {
	                	
						dialog.dismiss();

						runOnGLThread(new Runnable() {
							@Override
							public void run() {
								JNIHelper.invokeDialogAction(false);
							}
						});

	                }
	            })
	    		.create();
    	
    	return myDialogBox;
    }

	public void scheduleWeeklyPuzzleAvailableAlarm()
	{
		// One week in milliseconds: 60*60*1000*24*7 = 604,800,000, which fits in an int before
		// widening to long.
		long interval = 60*60*1000*24*7;
		AlarmManager am=(AlarmManager)mInstance.getSystemService(Context.ALARM_SERVICE);
		 String pushText = "A new Weekly Puzzle is available! Come enjoy this free puzzle now!";

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(GameActivity.getInstance());
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("weekly_puzzle_available_push_text", pushText);
		// commit writes the text synchronously, before the alarm is set.
		editor.commit();


		Intent i = new Intent(mInstance, WeeklyPuzzleAvailableReceiver.class);
		// Request code 1 and this receiver intent identify the alarm;
		// removeWeeklyPuzzleAvailableAlarm rebuilds the same pair to cancel it.
		PendingIntent pi = PendingIntent.getBroadcast(mInstance, 1, i, 0);


		// ELAPSED_REALTIME does not wake the device, and setting an alarm with an equal
		// PendingIntent replaces the earlier one, so only one is pending.
		am.set(AlarmManager.ELAPSED_REALTIME,
				SystemClock.elapsedRealtime() + interval,
				 pi);

	}



	public void removeWeeklyPuzzleAvailableAlarm()
	{
		Intent i;
		PendingIntent pi;
		AlarmManager am=(AlarmManager)mInstance.getSystemService(Context.ALARM_SERVICE);

		i = new Intent(mInstance, WeeklyPuzzleAvailableReceiver.class);
		pi = PendingIntent.getBroadcast(mInstance, 1, i,
				PendingIntent.FLAG_UPDATE_CURRENT);
		// Both the PendingIntent and the alarm are cancelled; FLAG_UPDATE_CURRENT returns a
		// matching existing PendingIntent or creates one.
		pi.cancel();

		 am.cancel(pi);

	}
}
