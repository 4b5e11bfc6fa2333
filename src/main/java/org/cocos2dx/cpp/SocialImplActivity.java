/*
 * Provides an activity base that links the game to Facebook login and sharing, a system text
 * share, a tweet web intent and analytics events. Most public methods post their work to mHandler,
 * and the share and login methods wait 300 ms first; results for native code are then passed on
 * through runOnGLThread. Login completion comes back only through onActivityResult, which hands it
 * to callbackManager, and then to the callback registered in onCreate. fbLoginRequest is the state
 * shared between a share that had to log in first and that callback, so the share can resume after
 * login succeeds.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.LevelEndEvent;
import com.crashlytics.android.answers.LevelStartEvent;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.cylarel.infinitejigsaws.R;

import java.util.Arrays;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;

public abstract class SocialImplActivity extends Cocos2dxActivity {
	
	public static String FB_APP_NAME = "Infinite Jigsaw Puzzles";
	
	public static String ICON_URL = "https://assets.example/512.png";
	public static String REDIRECT_URL = "https://apps.example/appcenter/game";
	public static String APP_DESCRIPTION = "Click or tap here to download and play!";

	/**
	 * Set true in onResume and false in onPause; the weekly-puzzle receiver reads it through the
	 * game activity instance to decide whether to post a notification.
	 */
	protected boolean isResumed = false;
	
	private CallbackManager callbackManager;
	/**
	 * 0 means a plain login; FACEBOOK_REQUEST_SHARE means a share is waiting for login to finish.
	 * The login methods set it before logging in, and onSuccess reads it and then clears it.
	 */
	private int fbLoginRequest = 0;
	public static int FACEBOOK_REQUEST_SHARE = 1;
	
	/**
	 * Created while the activity is constructed, so it is bound to that thread's looper; runnables
	 * posted from other threads run there instead.
	 */
	public Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // Must exist before the callback is registered and before any result reaches
	    // onActivityResult, which forwards results to it.
	    callbackManager = CallbackManager.Factory.create();
	    LoginManager.getInstance().registerCallback(callbackManager,
	            new FacebookCallback<LoginResult>() {
	                @Override
	                public void onSuccess(LoginResult loginResult) {
	                	// If this login was started by shareOnFacebook, the share runs again. This
	                	// time the token is valid, so it goes on to the share dialog.
	                	if (fbLoginRequest == FACEBOOK_REQUEST_SHARE){
	                		shareOnFacebook();
	                	}
	                	
	                	// The native success callback is sent after a 300 ms delay, then moved
	                	// from the main thread to the GL thread with runOnGLThread.
	                	mHandler.postDelayed(new Runnable(){
	        				@Override
	        				public void run() {
	        					runOnGLThread(new Runnable(){
	    							@Override
	    							public void run() {
	    								JNIHelper.invokeFBLoginSuccess();
	    							}});
	        				}}, 300);
	                	// Cleared so that a later plain login does not open the share dialog
	                	// again.
	                	fbLoginRequest = 0;
	                }

	                // Nothing is sent to native code when the user cancels the login.
	                @Override
	                public void onCancel() {
	                }

	                // Login errors are only logged; native code gets no callback.
	                @Override
	                public void onError(FacebookException exception) {
	                	Log.e("FB", exception.getMessage());
	                }
	        });
	}
	
	/**
	 * With a valid, unexpired token, success is reported at once without showing login UI.
	 * Otherwise the flag is cleared and a login asking only for public_profile starts, and its
	 * result arrives in onSuccess.
	 */
	public void startFBLogin(){
		mHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
				AccessToken accessToken = AccessToken.getCurrentAccessToken();
				if ( accessToken != null && !accessToken.isExpired() ){
					// logged in
					runOnGLThread(new Runnable(){
						@Override
						public void run() {
							JNIHelper.invokeFBLoginSuccess();
						}});
				} else {
					fbLoginRequest = 0;
					LoginManager.getInstance().logInWithReadPermissions(SocialImplActivity.this, Arrays.asList("public_profile"));
				}
			}}, 300);
	}

	/**
	 * The app-event activation is paired with deactivation in onPause, and both track the same
	 * foreground state as isResumed.
	 */
	public void onResume() {
		super.onResume();
		isResumed = true;
        AppEventsLogger.activateApp(this);
	}

	public void onPause() {
		super.onPause();
		isResumed = false;
		AppEventsLogger.deactivateApp(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Without this forwarding, the LoginManager callback registered in onCreate would never
		// get the login result.
		callbackManager.onActivityResult(requestCode, resultCode, data);
	}

	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	/**
	 * When logged in, builds link content from string resources, APP_DESCRIPTION and ICON_URL, and
	 * shows it only if the share dialog supports link content; otherwise nothing happens. When not
	 * logged in, it sets the share flag and logs in, and onSuccess calls this method again.
	 */
	public void shareOnFacebook() {
		mHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
		    	AccessToken accessToken = AccessToken.getCurrentAccessToken();
				if ( accessToken != null && !accessToken.isExpired() ){
					if (ShareDialog.canShow(ShareLinkContent.class)) {
				        ShareLinkContent linkContent = new ShareLinkContent.Builder()
				                .setContentTitle(getString(R.string.share_message_home) )
				                .setContentDescription(APP_DESCRIPTION)
				                .setContentUrl(Uri.parse(getString(R.string.share_link)))
				                .setImageUrl(Uri.parse(ICON_URL))
				                .build();
				        ShareDialog shareDialog = new ShareDialog(SocialImplActivity.this);
						shareDialog.show(linkContent);
					}
				} else {
					fbLoginRequest = FACEBOOK_REQUEST_SHARE;
					LoginManager.getInstance().logInWithReadPermissions(SocialImplActivity.this, Arrays.asList("public_profile"));
				}
			}}, 300);
	}

	public void share() {
		mHandler.postDelayed(new Runnable(){
				@Override
				public void run() {
					// The text is the home share message, one space, then the share link, sent as
					// a single EXTRA_TEXT value.
					String shareMessage = getString(R.string.share_message_home) + " "
							+ getString(R.string.share_link);
					
					Intent sendIntent = new Intent();
					sendIntent.setAction(Intent.ACTION_SEND);
					sendIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
					sendIntent.setType("text/plain");
					// Started directly, without a chooser, so the system decides how to pick a
					// target app.
					startActivity(sendIntent);
				}}, 300);
	}

	public void shareOnTwitter() {
		mHandler.postDelayed(new Runnable(){
			@Override
			public void run() {
				// Builds a web tweet-intent URI over https with via, text and link query
				// parameters, each taken from a string resource.
				Intent i = new Intent(Intent.ACTION_VIEW);
				Uri.Builder uriBuilder = new Uri.Builder();
				uriBuilder.scheme("https").authority("twitter.com").appendPath("intent").appendPath("tweet");
				uriBuilder.appendQueryParameter("via", getString(R.string.tweet_hashtag));
				uriBuilder.appendQueryParameter("text", getString(R.string.share_message_home1));
				uriBuilder.appendQueryParameter("link", getString(R.string.share_link));
				i.setData(uriBuilder.build());
				
				List<ResolveInfo> rList = getPackageManager().queryIntentActivities(i, 0);
				// If any matching activity's class name contains the Twitter app package, the
				// intent is aimed at that activity explicitly so the app opens; if none matches,
				// the implicit VIEW intent goes to whatever handles the URI.
				for (ResolveInfo info : rList){
				    if(info.activityInfo.name.contains("com.twitter.android")){
				        i.setClassName(info.activityInfo.packageName, info.activityInfo.name);
				        break;
				    }
				}
				startActivity(i);
			}}, 300);
	}
	
	/**
	 * Posted with no delay, unlike the share methods; a new logger is made on each call.
	 */
	public void trackEvent(final String name){
		
		mHandler.post(new Runnable(){
			@Override
			public void run() {
				AppEventsLogger logger = AppEventsLogger.newLogger(SocialImplActivity.this);
	        	logger.logEvent(name);
			}});
	}
	
	/**
	 * Logs the same completion twice: to Facebook app events with every value as a string, and to
	 * Answers as a level end with the index and piece count kept as numbers.
	 */
	public void trackPuzzleCompletedEvent(final String categoryName, final int puzzleIdx, final int pieces, final String rotation){
		mHandler.post(new Runnable(){
			@Override
			public void run() {
				AppEventsLogger logger = AppEventsLogger.newLogger(SocialImplActivity.this);
				Bundle params = new Bundle();
				params.putString("Category Name", categoryName);
				params.putString("Puzzle Index", String.valueOf(puzzleIdx));
				params.putString("Pieces", String.valueOf(pieces));
				params.putString("Rotation", rotation);
				logger.logEvent("Puzzle Completed", params);
				
				Answers.getInstance().logLevelEnd(new LevelEndEvent()
			    .putLevelName(categoryName)
			    .putCustomAttribute("Puzzle Index", puzzleIdx)
			    .putCustomAttribute("Pieces", pieces)
			    .putCustomAttribute("Rotation", rotation));
			}});
	}
	
	/**
	 * Only an Answers level-start event is sent; no Facebook app event is logged for a start.
	 */
	public void trackPuzzleStartedEvent(final String categoryName, final int puzzleIdx, final int pieces, final String rotation){
		
		mHandler.post(new Runnable(){
			@Override
			public void run() {
				Answers.getInstance().logLevelStart(new LevelStartEvent()
			    .putLevelName(categoryName)
			    .putCustomAttribute("Puzzle Index", puzzleIdx)
			    .putCustomAttribute("Pieces", pieces)
			    .putCustomAttribute("Rotation", rotation));
			}});
	}
}
