/*
 * Stand-in for the Facebook SDK's LoginManager; Facebook login is a sign-in service that is not
 * rebuilt here. A login asked for is granted at once: a token valid for 60 days becomes the
 * current one, the login is logged under the tag "LoginManager", and the registered callback's
 * onSuccess gets it.
 */
package com.facebook.login;

import android.app.Activity;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {

    static final String TAG = "LoginManager";
    static final long TOKEN_LIFETIME_MILLIS = 60L * 24 * 60 * 60 * 1000;

    private static final LoginManager sInstance = new LoginManager();

    private FacebookCallback<LoginResult> mCallback;

    public static LoginManager getInstance() {
        return sInstance;
    }

    /**
     * The CallbackManager is ignored here; the SDK routes login results through it.
     */
    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Log.i(TAG, "logInWithReadPermissions " + permissions);
        AccessToken accessToken = new AccessToken(System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS);
        AccessToken.setCurrentAccessToken(accessToken);
        if (mCallback != null) {
            mCallback.onSuccess(new LoginResult(accessToken));
        }
    }
}
