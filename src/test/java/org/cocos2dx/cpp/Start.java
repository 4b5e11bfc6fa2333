/*
 * Launches the game as the tests do and prints whether the activity is the game's instance,
 * whether billing is bound and whether Play Games is signed in. It then prints the Chartboost,
 * MoPub, GoogleApiClient and JNIHelper logs, each line prefixed with its tag.
 */
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The start: launches the game as the launcher does. Run by the README's start command. */
public class Start extends GameHost {
    @Test
    public void start() {
        launch();
        System.out.println("GameActivity.getInstance() is the launched activity: " + (GameActivity.getInstance() == activity));
        System.out.println("billing service bound: " + !shadowOf(RuntimeEnvironment.getApplication()).getBoundServiceConnections().isEmpty());
        System.out.println("signed in to Play Games: " + activity.isSignedIn());
        for (String tag : new String[] {"Chartboost", "MoPub", "GoogleApiClient", "JNIHelper"})
            for (String message : logs(tag)) System.out.println(tag + ": " + message);
    }
}
