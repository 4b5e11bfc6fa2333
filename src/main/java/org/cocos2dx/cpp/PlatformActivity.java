/*
 * Hosts the game's Android platform services: in-app billing through a static IabHelper, a MoPub
 * full-screen interstitial, and Google Play Games achievements and leaderboards. Most entry points
 * post a Runnable to mHandler rather than doing the work on the caller's thread. Purchases and
 * restores go from launchPurchaseFlow or queryInventoryAsync into listener fields, which report
 * back to the game through handlePurchaseComplete and handleRestorePurchaseComplete. Achievements
 * earned while signed out are queued in default SharedPreferences and replayed by
 * onSignInSucceeded. onDestroy disposes the helper and sets it to null, and the billing listeners
 * check for that null before doing any work.
 */
package org.cocos2dx.cpp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.PurchaseEvent;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.gms.games.Games;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubInterstitial;
import com.cylarel.infinitejigsaws.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.regex.Pattern;

import org.cocos2dx.cpp.google.BaseGameActivity;
import org.cocos2dx.cpp.google.util.IabBroadcastReceiver;
import org.cocos2dx.cpp.google.util.IabHelper;
import org.cocos2dx.cpp.google.util.IabResult;
import org.cocos2dx.cpp.google.util.Inventory;
import org.cocos2dx.cpp.google.util.Purchase;
import org.cocos2dx.cpp.google.util.SkuDetails;
import org.json.JSONArray;

public class PlatformActivity extends BaseGameActivity implements IabBroadcastReceiver.IabBroadcastListener
{
    public static final int CLIENT_GAMES = 1;
    final static String TAG = "PlatformActivity";
    /**
     * Request code given to launchPurchaseFlow for the purchase screen it starts; onActivityResult
     * hands results to mHelper first.
     */
    static final int RC_REQUEST = 4411;
    /**
     * Static and shared by all billing paths; created in onCreate and set back to null in
     * onDestroy, and both billing listeners and onActivityResult return early when it is null.
     */
    public static IabHelper mHelper;
    
    //Mopub Interstitial
    MoPubInterstitial mInterstitial;
    /**
     * Written only by the ad listener: true after a load that reports ready, false after each show
     * until the reload finishes.
     */
    boolean isMopubInterstitialReady = false;
    
    //GooglePlay
    boolean isGoogleSigninSuccess = false;
    
    public PlatformActivity()
    {
    	super(CLIENT_GAMES);
    }
    
    public static String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        //In App Billing
        mHelper = new IabHelper(this,base64EncodedPublicKey);
        mHelper.enableDebugLogging(false);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			
			@Override
			public void onIabSetupFinished(IabResult result) {
                // Oh noes, there was a problem.
                if ((!result.isSuccess()) || (mHelper == null))
                {
                }
			}
		});
        
        //MoPub Full-screen Interstitial
        initMopubAd();
    }

    @Override
    public void receivedBroadcast() {
    }
    
    public void handlePurchaseSuccess(Purchase purchase)
    {
    	// Only the SKU string reaches the game through handlePurchaseComplete; nothing else from
    	// the Purchase is used here.
    	String sku = purchase.getSku();
    	handlePurchaseComplete(sku);
    }

    //Rate this app by opening a new activity
    public void rateApp()
    {
    	mHandler.post(new Runnable() {

			@Override
			public void run() {
				Intent goToMarket = new Intent(Intent.ACTION_VIEW).setData(Uri.parse("market://details?id="+getPackageName()));
	            try
	            {
	                startActivity(goToMarket);
	            }
	            catch(Exception e)
	            {
	                e.printStackTrace();
	            }
			}
		});
    }
    
    //This can be used to keep all purchase/IAB checking inside of the activity
    public void startPurchasePremium() {
    	startPurchase(SKU_CATEGORY_PREMIUM);
    	
    }
    
    //This can be used to keep all purchase/IAB checking inside of the activity
    public void startPurchaseCategory(final String id) {
		// The id is appended to SKU_CATEGORY with no separator.
		final String skuKey = SKU_CATEGORY+id;
		startPurchase(skuKey);
    }
    
	//This can be used to keep all purchase/IAB checking inside of the activity
    public void startPurchase(final String sku) {
		// Runs on mHandler; any exception, including a null mHelper after onDestroy, is printed
		// and no purchase flow starts.
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
                try {
                	mHelper.launchPurchaseFlow(PlatformActivity.this, sku, RC_REQUEST, mPurchaseFinishedListener, "");
                } catch (Exception e) {
                	e.printStackTrace();
                }
			}
		});
    }
    
    /**
     * Reports a successful purchase to the game at once, then one second later re-queries just
     * that SKU to read its price for analytics; a failed result does nothing.
     */
    public IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		@Override
		public void onIabPurchaseFinished(IabResult result, final Purchase purchase) {
			if (mHelper == null) return;
			
            if (!result.isFailure()) {
    			handlePurchaseSuccess(purchase);
    			//FB In-App Purchase Tracking
    			mHandler.postDelayed(new Runnable() {
            		public void run() {
    	            	List<String> additionalSkuList = new ArrayList<String>();
    	        		additionalSkuList.add(purchase.getSku());
    	        		// mHelper is checked again because the activity may have been destroyed
    	        		// during the delay; the one-item list names the SKU whose details are read
    	        		// below.
    	        		if (mHelper != null) mHelper.queryInventoryAsync(true, additionalSkuList,
    	        				new IabHelper.QueryInventoryFinishedListener() {
    	        			// Receive the result
    	        			public void onQueryInventoryFinished(IabResult result,
    	        					Inventory inv) {
    	            			if (!result.isFailure()) {
    	            				try
    	            				{
    		            				// A null result here or an unrecognised currency code
    		            				// throws inside this try and ends in the catch below.
    		            				SkuDetails skuDetails = inv.getSkuDetails(purchase.getSku());
    		            				
    		                            Bundle parameters = new Bundle();
    		                            Currency currency = Currency.getInstance(skuDetails.getPriceCurrencyCode());
    		                            // Prices come in micros: 990000 becomes 0.99000, and
    		                            // 1234567 becomes 1.23457 because five decimal places are
    		                            // kept and ROUND_CEILING rounds up.
    		                            BigDecimal value = BigDecimal.valueOf(skuDetails.getPriceAmountMicros()).divide(BigDecimal.valueOf(1000000), 5, BigDecimal.ROUND_CEILING);
    		                            parameters.putString("fb_currency", skuDetails.getPriceCurrencyCode());
    		                            parameters.putString("fb_content_type", "JIGSAW CATEGORY");
    		                            parameters.putString("fb_content_id", skuDetails.getSku());
    		                            parameters.putString("Title", skuDetails.getTitle());
    		                            parameters.putString("Description", skuDetails.getDescription());
    		                            
    		                            // The same value and currency go to the Facebook purchase
    		                            // log and to the Answers PurchaseEvent below.
    		                            AppEventsLogger logger = AppEventsLogger.newLogger(PlatformActivity.this);
    		                            logger.logPurchase(value, currency, parameters);
    		                            
    		                            // Fabric Report
    		                            Answers.getInstance().logPurchase(new PurchaseEvent()
    		                            .putItemPrice(value)
    		                            .putCurrency(currency)
    		                            .putItemName(skuDetails.getTitle())
    		                            .putItemType(skuDetails.getType())
    		                            .putItemId(skuDetails.getSku())
    		                            .putSuccess(true)
    		                            );
    	            				}
    	            				catch (Exception e)
    	            				{
    	            					Log.e("FB IAP Tracking", "Cannot get purchase price from improperly formatted SKU");
    	            				}
    	            			}
    	        			}
    	        		});
    	            }
    			}, 1000);

            }
		}
	};
    
    @Override
    public void restorePurchases() {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
                try {
                	// Queries owned items; the result goes to mInventoryListener, and a null
                	// mHelper after onDestroy lands in the catch.
                	mHelper.queryInventoryAsync(mInventoryListener);
                } catch (Exception e) {
                	e.printStackTrace();
                }
			}
		});
    }
    
    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            // Have we been disposed of in the meantime? If so, quit.
        	if (mHelper == null){
        		return;
        	}
            
            if (result.isFailure()) {
                return;
            }

            Log.d(TAG, "Inventory Query was successful.");
			List<String> skuList = inventory.getAllOwnedSkus();
			
			// An empty inventory still continues: the game then receives the empty JSON array
			// "[]".
			if (skuList.isEmpty()) {
				Toast.makeText(GameActivity.getInstance(), "You owned nothing", Toast.LENGTH_SHORT).show();
			}
			
			
			//Reduce each owned SKU to its third dot-separated part and return the list
			JSONArray skuArray = new JSONArray();
			for (String sku : skuList) {
				// Pattern.quote is needed because split takes a regex, where a bare "." would
				// match every character; each SKU is assumed to have at least three parts, so
				// a.b.c.d yields c.
				String skuParts[] = sku.split(Pattern.quote("."));
                String newSKU = skuParts[2];
                //Put the stripped down SKU into an array of skus restored
                skuArray.put(newSKU);
			}
			
			Log.e(TAG,skuArray.toString());
			
			// The success toast appears only when at least one SKU was found; otherwise the
			// earlier "owned nothing" toast is the only feedback.
			if (skuArray.length() != 0) {
				Toast.makeText(GameActivity.getInstance(), "Purchases successfully restored", Toast.LENGTH_LONG).show();
            }
			
			// The array is passed as JSON text, for example ["c","x"].
			handleRestorePurchaseComplete(skuArray.toString());
			
        }
    };
    
    @Override
    public void onCocosGameLoaded() {
    }
    
    public void initMopubAd() {
    	
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				try {
					// Picks the tablet or phone ad unit string from resources by device type and
					// starts loading at once, so an ad may be ready before the first
					// showFullscreenAd call.
					mInterstitial = new MoPubInterstitial(PlatformActivity.this, getString(CommonUtils.isTablet(PlatformActivity.this) ? R.string.mopub_interstitial_tablet : R.string.mopub_interstitial_phone));
					mInterstitial.setInterstitialAdListener(mAdListener);
					mInterstitial.load();
	            } catch (Exception e) {
	            	e.printStackTrace();
	            }
			}
		});
		
    }
    
	@Override
	public void showFullscreenAd() {
		// Calls before the first load completes, or between a show and the next load, do nothing.
		if (isMopubInterstitialReady) {
			mInterstitial.show();
		}
	}
	
	private MoPubInterstitial.InterstitialAdListener mAdListener = new MoPubInterstitial.InterstitialAdListener() {

		@Override
		public void onInterstitialLoaded(MoPubInterstitial interstitial) {
			// isReady() decides the flag, so a loaded ad that is not ready is never shown.
			if (interstitial.isReady()) {
				isMopubInterstitialReady = true;
			}
			else {
				isMopubInterstitialReady = false;
			}
		}

		// After a failed load the flag stays false and no new load starts here, so
		// showFullscreenAd does nothing until load is called again.
		@Override
		public void onInterstitialFailed(MoPubInterstitial interstitial,
				MoPubErrorCode errorCode) {
		}

		@Override
		public void onInterstitialShown(MoPubInterstitial interstitial) {
			// After an ad is shown, the next one is loaded so a later showFullscreenAd can use it.
			// The ready flag is cleared until that reload arrives.
			isMopubInterstitialReady = false;
			mInterstitial.load();
		}

		@Override
		public void onInterstitialClicked(MoPubInterstitial interstitial) {
		}

		@Override
		public void onInterstitialDismissed(MoPubInterstitial interstitial) {
		}
		
	};
	
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "Destroying helper.");
        // Nulling the static helper is what makes the billing listeners and onActivityResult
        // return early from now on.
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
        
        //MoPub Interstitial
    	if (mInterstitial != null) {
    		mInterstitial.destroy();
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // After onDestroy nothing is forwarded, not even to the base class.
        if (mHelper == null) return;
        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }
    
	@Override
	public void onSignInFailed() {
	}

	@Override
	public void onSignInSucceeded() {
		//After sign in has been successful
		isGoogleSigninSuccess = true;
		// Replays achievements cached while signed out; each replay goes through
		// completeAchievement's delay and sign-in check again.
		setCompleteCachedAchievements();
	}
	
	@Override
	public void showGameCircle() {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
	            try {
	            	if (isSignedIn()) {
	            		// Opens the achievements screen when signed in; otherwise it starts the
	            		// sign-in flow instead of showing anything.
	            		startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), 324);
	            	}
	            	else {
	            		beginUserInitiatedSignIn();
	            	}
	            } catch (Exception e) {
	            	e.printStackTrace();
	            }
			}
		});
	}

	@Override
	public void completeAchievement(final int key) {
		// Waits 1.5 seconds before checking sign-in, then either unlocks at once or stores the key
		// with cacheAchievement for onSignInSucceeded to replay.
		mHandler.postDelayed(new Runnable() {
			public void run() {
				if (isGoogleSigninSuccess && isSignedIn()) {
					// Keys 0 to 44 map to achievement string resources; any other key keeps this
					// initial value and unlocks the same achievement as key 0.
					int id = R.string.achievement_loves_puzzles;
					
					switch (key) {
						case 0: id = R.string.achievement_loves_puzzles; break;
						case 1: id = R.string.achievement_puzzle_pundit; break;
						case 2: id = R.string.achievement_puzzle_professor; break;
						case 3: id = R.string.achievement_puzzle_connoisseur; break;
						case 4: id = R.string.achievement_puzzle_guru; break;	
						case 5: id = R.string.achievement_puzzle_master; break;
						case 6: id = R.string.achievement_day_two; break;
						case 7: id = R.string.achievement_making_time; break;
						case 8: id = R.string.achievement_working_hard; break;
						case 9: id = R.string.achievement_overtime; break;
						case 10: id = R.string.achievement_double_time; break;
						case 11: id = R.string.achievement_freeloader; break;
						case 12: id = R.string.achievement_interesting; break;
						case 13: id = R.string.achievement_genius; break;
						case 14: id = R.string.achievement_so_efficient; break;
						case 15: id = R.string.achievement_econ_major; break;
						case 16: id = R.string.achievement_four_corners; break;
						case 17: id = R.string.achievement_lone_wolf; break;
						case 18: id = R.string.achievement_finish_quickly; break;
						case 19: id = R.string.achievement_seriously; break;
						case 20: id = R.string.achievement_super_human; break;
						case 21: id = R.string.achievement_unbelievable; break;
						case 22: id = R.string.achievement_moar_levels; break;
						case 23: id = R.string.achievement_couponing; break;
						case 24: id = R.string.achievement_extreme_couponing; break;
						case 25: id = R.string.achievement_a_friend_indeed; break;
						case 26: id = R.string.achievement_tweet_tweet; break;
						case 27: id = R.string.achievement_newbie; break;
						case 28: id = R.string.achievement_dedicated; break;
						case 29: id = R.string.achievement_impressive; break;
						case 30: id = R.string.achievement_unreal; break;
						case 31: id = R.string.achievement_insanity; break;
						case 32: id = R.string.achievement_say_cheese; break;
						case 33: id = R.string.achievement_a_fine_collection; break;
						case 34: id = R.string.achievement_entrepreneur; break;
						case 35: id = R.string.achievement_the_finer_things; break;
						case 36: id = R.string.achievement_starting_small; break;
						case 37: id = R.string.achievement_growing_up; break;
						case 38: id = R.string.achievement_getting_big; break;
						case 39: id = R.string.achievement_whoa; break;
						case 40: id = R.string.achievement_the_century_mark; break;
						case 41: id = R.string.achievement_rotation_theory; break;
						case 42: id = R.string.achievement_rotational_playmaking; break;
						case 43: id = R.string.achievement_rotation_wizard; break;
						case 44: id = R.string.achievement_no_cheating; break;
					}
					
					try {
						Games.Achievements.unlock(getApiClient(), getString(id));  
					} catch (Exception e) {
						e.printStackTrace();
					}
					
		        }
		        else {
		        	cacheAchievement(key);
		        }
			}
		}, 1500);	
	}

	/**
	 * Keys are stored as achievmenent_1 to achievmenent_N, with N in cachedachievements_count;
	 * returns false and writes nothing if the key is already stored. Example: with count 2 holding
	 * 3 and 7, caching 5 writes achievmenent_3 = 5 and count 3.
	 */
	public boolean cacheAchievement(int achievementID) {
		SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(GameActivity.getInstance());
    	int count = sharedPrefs.getInt("cachedachievements_count", 0);
    	
    	//Make Sure we are not adding the same achievement to the cache twice
    	for (int i=0; i<count; i++) {
    		int achievedID = sharedPrefs.getInt("achievmenent_"+(i+1), 0);
    		if (achievedID == achievementID) {
    			return false;
    		}
    	}
    	
    	//If the current achievement is not already in the queue, add it
    	count++;
    	SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putInt("achievmenent_"+count, achievementID);
        editor.putInt("cachedachievements_count", count);
        // commit writes synchronously, so the next call sees the new count straight away.
        editor.commit();
        
        return true;
    }
    
    /**
     * Keys are read here all at once, but the unlocks run 1.5 seconds later; any key still not
     * unlockable then is cached again by completeAchievement.
     */
    public void setCompleteCachedAchievements() {
    	SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(GameActivity.getInstance());
    	int count = sharedPrefs.getInt("cachedachievements_count", 0);
    	
    	//If there are no achievements in queue, return now
    	if (count == 0) {
    		return;
    	}
    	
    	//For each achievement found in the queue, send it to Google Play Games where it will queue if it needs to
    	for (int i=0; i<count; i++) {
    		completeAchievement(sharedPrefs.getInt("achievmenent_"+(i+1), 0));
    	}
    	
    	//After all achievements in the queue have been unlocked, clear shared preferences
    	SharedPreferences.Editor editor = sharedPrefs.edit();
        // Only the count is reset, before the delayed unlocks run, so re-cached keys refill the
        // queue from index 1 and overwrite old achievmenent_i entries.
        editor.putInt("cachedachievements_count", 0);
        editor.commit();
    }

	@Override
	public void showLeaderBoard() {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
	            // Checks only isSignedIn, not isGoogleSigninSuccess; a signed-out user is sent to
	            // sign-in instead.
	            if (isSignedIn()) {
	                String id = GameActivity.getInstance().getString(R.string.leaderboard_id_gplay);
		            startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), id), 123423);
	            }
	            else {
	            	beginUserInitiatedSignIn();
	            }
			}
		});
	}
	
	@Override
	public void updateScore(final int newScore) {
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				// A score sent while signed out is dropped, not cached the way achievements are.
				if (isGoogleSigninSuccess && isSignedIn()) {
		        	try {
			            String id = GameActivity.getInstance().getString(R.string.leaderboard_id_gplay);
			            Games.Leaderboards.submitScore(getApiClient(), id, newScore);
		        	} catch (Exception e) {
		        		e.printStackTrace();
		        	}
		        }
			}
		});
	}
}
