package org.cocos2dx.cpp;

import android.app.Application;

import com.cylarel.infinitejigsaws.R;
import com.parse.Parse;

/**
 * Starts Parse, which push and analytics go through, with the ids and the server in the resources.
 */
public class JigsawApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per process, before any activity, so every screen finds Parse ready. The three
        // values come from string resources.
        Parse.initialize(new Parse.Configuration.Builder(this)
                .applicationId(getString(R.string.parse_app_id))
                .clientKey(getString(R.string.parse_client_key))
                .server(getString(R.string.parse_server))
                .build());
    }
}
