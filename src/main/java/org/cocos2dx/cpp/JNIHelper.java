/*
 * Static entry points that native game code calls to reach the Java side, along with native method
 * declarations that Java uses to call back. Most methods forward straight to the current
 * GameActivity instance and assume it exists. Download, dialog and picture requests are instead
 * posted to the activity's mHandler. Results go back through the native invoke methods, which the
 * callers in this code run on the GL thread.
 */
package org.cocos2dx.cpp;

import android.app.AlertDialog;

import com.cylarel.infinitejigsaws.BuildConfig;

import java.util.Locale;

public class JNIHelper {

    /**
     * Returns 2 for the gplay flavor and 3 for any other.
     */
    public static int getOS()
    {
        return "gplay".equals(BuildConfig.FLAVOR) ? 2 : 3;
    }
	
	public static void setPushEnabled(boolean val)
	{
		GameActivity.getInstance().setPushEnabled(val);
	}
	
	public static void showFullscreenAd()
	{
		GameActivity.getInstance().showFullscreenAd();
	}
	
	public static void onRateApp()
	{
		GameActivity.getInstance().rateApp();
	}
	
	public static void moreApps()
	{
		GameActivity.getInstance().showMoreApps();
	}
	
	public static void showGameCircle() {
		GameActivity.getInstance().showGameCircle();
	}
	public static void completeAchievement(int key) {
		GameActivity.getInstance().completeAchievement(key);
	}

	public static void showLeaderBoard() {
		GameActivity.getInstance().showLeaderBoard();
	}
	public static void updateLeaderBoardScore(int score) {
		GameActivity.getInstance().updateScore(score);
	}

	/**
	 * The download starts 300 ms later from mHandler; DownloadManager, created on first use, then
	 * runs it on its own background thread.
	 */
	public static void downloadAndUnZip(final String link, final String dirPath, final String id) {

		GameActivity.getInstance().mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				DownloadManager.getInstance(GameActivity.getInstance()).downloadAndUnZip(link, dirPath, id);
			}
		}, 300);
	}

	/**
	 * Building and showing the dialog is posted to mHandler; the user's choice comes back through
	 * invokeDialogAction.
	 */
	public static void showConfirmDialog(final String title, final String msg,	final String posOption, final String negOption)
	{
		GameActivity.getInstance().mHandler.post(new Runnable() {
			@Override
			public void run() {
				AlertDialog diaBox = GameActivity.getInstance().ConfirmActionDialog(title, msg, posOption, negOption);
				diaBox.show();
			}
		});
	}

	/**
	 * imgUri goes unchanged to TakePictureHelper, and results reach it through
	 * GameActivity.onActivityResult.
	 */
	public static void takePhotoFromGallery(final String imgUri) 
	{
   	  
		GameActivity.getInstance().mHandler.post(new Runnable() {
			@Override
			public void run() {
			    TakePictureHelper.getInstance().takeFromGallery(imgUri);		
			}
		});
	}

	public static void takePhotoFromCamera(final String imgUri) 
	{
		GameActivity.getInstance().mHandler.post(new Runnable() {
			@Override
			public void run() {
			    TakePictureHelper.getInstance().takeFromCamera(imgUri);		
			}
		});
	}	

	public static void createYourOwnPuzzleImage(final String imgUri) 
	{
		GameActivity.getInstance().mHandler.post(new Runnable() {
			@Override
			public void run() {
			    TakePictureHelper.getInstance().createYourOwnPuzzleImage(imgUri);		
			}
		});
	}	

	/**
	 * Returns the default locale's language code, such as en.
	 */
	public static String getLocalLanguage()
	{
		 return Locale.getDefault().getLanguage();
	}

	public static void scheduleWeeklyPuzzleAvailableAlarm() {

		GameActivity.getInstance().scheduleWeeklyPuzzleAvailableAlarm();
	}

	/**
	 * share, shareOnTwitter and shareOnFacebook are inherited by GameActivity rather than declared
	 * in it.
	 */
	public static void shareEmail() {
		GameActivity.getInstance().share();
	}

	public static void tweet() {
		GameActivity.getInstance().shareOnTwitter();

	}

	public static void shareFB() {
		GameActivity.getInstance().shareOnFacebook();
	}

	public static void startPurchaseCategory(String categoryId)
	{
		GameActivity.getInstance().startPurchaseCategory(categoryId);
	}

	public static void startPurchasePremium()
	{
		GameActivity.getInstance().startPurchasePremium();
	}

	public static void restorePurchases()
	{
		GameActivity.getInstance().restorePurchases();
	}

	/**
	 * These are implemented in the native library; Java callers here run them through
	 * runOnGLThread.
	 */
	public static native void invokeCYOImageCreated(int result);

	public static native void invokeFBLoginSuccess();

	public static native void invokeHandleDownloadProgress(String id, int progress);

	public static native void invokeCategoryIAPComplete(String categoryId);

	public static native void invokePremiumUpgradeComplete();

	public static native void invokeDialogAction(boolean bOKorYes);

	public static native void invokeRestoreIAPComplete(String excludes);

	/**
	 * Event tracking is handed to methods that GameActivity inherits.
	 */
	public static void trackEvent(String name)
	{
		GameActivity.getInstance().trackEvent(name);
	}

	public static void trackPuzzleCompletedEvent(final String categoryName, final int puzzleIdx, final int pieces, final String rotation)
	{
		GameActivity.getInstance().trackPuzzleCompletedEvent(categoryName, puzzleIdx, pieces, rotation);
	}

	public static void trackPuzzleStartedEvent(final String categoryName, final int puzzleIdx, final int pieces, final String rotation)
	{
		GameActivity.getInstance().trackPuzzleStartedEvent(categoryName, puzzleIdx, pieces, rotation);
	}


    /**
     * Facebook login is started on the activity; success is reported back through
     * invokeFBLoginSuccess.
     */
    public static void startFBLogin() {
		GameActivity.getInstance().startFBLogin();
    }

}
