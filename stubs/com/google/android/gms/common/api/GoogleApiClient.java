/*
 * Stand-in for Google Play services' GoogleApiClient; Google Play Games is a sign-in service that
 * is not rebuilt here. Connecting signs the player in, on the main looper, and tells the
 * connection callbacks; the sign-in is logged under the tag "GoogleApiClient".
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike Google Play services, where GoogleApiClient is abstract and connecting can fail, this
 * stub always connects on the next main-looper turn and ignores the context and failure listener
 * given to its Builder.
 */
public class GoogleApiClient {

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    static final String TAG = "GoogleApiClient";

    private final ConnectionCallbacks mCallbacks;
    private final List<Api> mApis;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mConnecting;
    private boolean mConnected;

    private GoogleApiClient(Builder builder) {
        mCallbacks = builder.mCallbacks;
        mApis = builder.mApis;
    }

    public void connect() {
        if (mConnecting || mConnected) {
            return;
        }
        mConnecting = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mConnecting = false;
                mConnected = true;
                Log.i(TAG, "signed in to " + mApis);
                mCallbacks.onConnected(null);
            }
        });
    }

    public void disconnect() {
        mHandler.removeCallbacksAndMessages(null);
        mConnecting = false;
        mConnected = false;
    }

    public boolean isConnected() {
        return mConnected;
    }

    public static final class Builder {
        private final ConnectionCallbacks mCallbacks;
        private final List<Api> mApis = new ArrayList<Api>();

        public Builder(Context context, ConnectionCallbacks connectedListener,
                OnConnectionFailedListener connectionFailedListener) {
            mCallbacks = connectedListener;
        }

        public Builder addApi(Api api) {
            mApis.add(api);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
