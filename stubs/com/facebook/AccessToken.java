/*
 * Stand-in for the Facebook SDK's AccessToken; Facebook login is a sign-in service that is not
 * rebuilt here. The current token is the one that the LoginManager stand-in grants.
 */
package com.facebook;

public final class AccessToken {

    private static AccessToken sCurrentAccessToken;

    private final long mExpiresAtMillis;

    public AccessToken(long expiresAtMillis) {
        mExpiresAtMillis = expiresAtMillis;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrentAccessToken = accessToken;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= mExpiresAtMillis;
    }
}
