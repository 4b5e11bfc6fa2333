/*
 * Stand-in for MoPub's interstitial ad, an ad service that is not rebuilt here. load() fills at
 * once, on the main looper, and show() logs the ad under the tag "MoPub" in place of showing it.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Unlike the MoPub SDK, which fetches ads over the network, load here always succeeds on the next
 * main-looper turn, and show only logs and reports shown; click and dismiss callbacks never fire.
 */
public class MoPubInterstitial {

    public interface InterstitialAdListener {
        void onInterstitialLoaded(MoPubInterstitial interstitial);
        void onInterstitialFailed(MoPubInterstitial interstitial, MoPubErrorCode errorCode);
        void onInterstitialShown(MoPubInterstitial interstitial);
        void onInterstitialClicked(MoPubInterstitial interstitial);
        void onInterstitialDismissed(MoPubInterstitial interstitial);
    }

    static final String TAG = "MoPub";

    private final String mAdUnitId;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private InterstitialAdListener mListener;
    private boolean mReady;

    public MoPubInterstitial(Activity activity, String adUnitId) {
        mAdUnitId = adUnitId;
    }

    public void setInterstitialAdListener(InterstitialAdListener listener) {
        mListener = listener;
    }

    public void load() {
        Log.i(TAG, "load " + mAdUnitId);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mReady = true;
                if (mListener != null) {
                    mListener.onInterstitialLoaded(MoPubInterstitial.this);
                }
            }
        });
    }

    public boolean isReady() {
        return mReady;
    }

    public boolean show() {
        if (!mReady) {
            return false;
        }
        mReady = false;
        Log.i(TAG, "show " + mAdUnitId);
        if (mListener != null) {
            mListener.onInterstitialShown(this);
        }
        return true;
    }

    public void destroy() {
        mHandler.removeCallbacksAndMessages(null);
        mReady = false;
        mListener = null;
    }
}
