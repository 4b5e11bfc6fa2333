package org.cocos2dx.cpp.google;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import org.cocos2dx.cpp.GameActivity;

/**
 * Signs the player in to Google Play Games. The client is built in onCreate for the requested
 * clients, connects in onStart so that a returning player signs in by itself, and disconnects in
 * onStop; subclasses hear the outcome through onSignInSucceeded and onSignInFailed.
 */
public abstract class BaseGameActivity extends GameActivity implements GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

    /**
     * A bit flag: mRequestedClients may combine flags, and only this bit adds the Games API.
     */
    public static final int CLIENT_GAMES = 1;

    protected int mRequestedClients;
    private GoogleApiClient mGoogleApiClient;

    protected BaseGameActivity(int requestedClients) {
        mRequestedClients = requestedClients;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity is both the connection callback and the failure listener, so outcomes
        // arrive at onConnected and onConnectionFailed.
        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(this, this, this);
        if ((mRequestedClients & CLIENT_GAMES) != 0) {
            builder.addApi(Games.API);
        }
        mGoogleApiClient = builder.build();
    }

    @Override
    public void onStart() {
        super.onStart();
        mGoogleApiClient.connect();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mGoogleApiClient.disconnect();
    }

    public GoogleApiClient getApiClient() {
        return mGoogleApiClient;
    }

    public boolean isSignedIn() {
        // False before onCreate builds the client, and while a connection is still under way.
        return mGoogleApiClient != null && mGoogleApiClient.isConnected();
    }

    /**
     * Starts a sign-in that the player asked for; the outcome comes to onSignInSucceeded or
     * onSignInFailed.
     */
    public void beginUserInitiatedSignIn() {
        // Skipped when already connected, so a second request does not start another connection.
        if (!isSignedIn()) {
            mGoogleApiClient.connect();
        }
    }

    @Override
    public void onConnected(Bundle connectionHint) {
        onSignInSucceeded();
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        // Every failure, including one the player could resolve, is reported only as
        // onSignInFailed; the result is not kept.
        onSignInFailed();
    }

    public abstract void onSignInFailed();

    public abstract void onSignInSucceeded();
}
