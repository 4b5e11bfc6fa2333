package org.cocos2dx.cpp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.facebook.AccessToken;

import org.junit.Before;
import org.junit.Test;

public class SocialTest extends GameHost {
    /**
     * The share dialog's log line, built from its title, description, link and image.
     */
    static final String SHARED = "show title=Come and play Infinite Jigsaw Puzzles!, description=Click or tap here to download and play!,"
            + " link=https://apps.example/infinitejigsaws, image=https://assets.example/512.png";

    /**
     * JUnit runs the superclass's installStore first, so billing is set up before this launch.
     */
    @Before
    public void loggedOut() {
        AccessToken.setCurrentAccessToken(null);
        launch();
    }

    @Test
    public void facebookLoginOnceThenWithTheToken() {
        JNIHelper.startFBLogin();
        later(600);
        JNIHelper.startFBLogin();
        later(300);
        // Both calls report success, but only the first logs in; the second uses the token the
        // first one obtained.
        assertEquals(asList("invokeFBLoginSuccess()", "invokeFBLoginSuccess()"), calls());
        assertEquals(1, logs("LoginManager").size());
    }

    @Test
    public void facebookShareLogsInFirst() {
        JNIHelper.shareFB();
        later(600);
        // Sharing while logged out first logs in with public_profile and then shows the dialog; a
        // second share goes straight to the dialog.
        assertEquals(asList("logInWithReadPermissions [public_profile]"), logs("LoginManager"));
        assertEquals(asList(SHARED), logs("ShareDialog"));
        JNIHelper.shareFB();
        later(300);
        assertEquals(asList(SHARED, SHARED), logs("ShareDialog"));
        assertEquals(1, logs("LoginManager").size());
    }

    @Test
    public void shareByMail() {
        JNIHelper.shareEmail();
        later(300);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("text/plain", sent.getType());
        // The text is the title, a space, then the link.
        assertEquals("Come and play Infinite Jigsaw Puzzles! https://apps.example/infinitejigsaws", sent.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void tweet() {
        JNIHelper.tweet();
        later(300);
        Uri tweet = shadowOf(activity).getNextStartedActivity().getData();
        // Clearing the query leaves only the base address to compare; the query values are checked
        // one by one below.
        assertEquals("https://twitter.com/intent/tweet", tweet.buildUpon().clearQuery().toString());
        assertEquals("InfiniteJigsaws", tweet.getQueryParameter("via"));
        assertEquals("Playing Infinite Jigsaw Puzzles", tweet.getQueryParameter("text"));
        assertEquals("https://apps.example/infinitejigsaws", tweet.getQueryParameter("link"));
    }

    @Test
    public void analyticsReachBothServices() {
        JNIHelper.trackEvent("Level Up");
        JNIHelper.trackPuzzleStartedEvent("Animals", 3, 48, "on");
        JNIHelper.trackPuzzleCompletedEvent("Animals", 3, 48, "on");
        idle();
        assertEquals("Level Up", logs("AppEventsLogger").get(0));
        // The entry after "Level Up" is the completed event. Its values are checked one at a time,
        // so their order in the output doesn't matter.
        String completed = logs("AppEventsLogger").get(1);
        for (String value : asList("Puzzle Completed ", "Category Name=Animals", "Puzzle Index=3", "Pieces=48", "Rotation=on"))
            assertTrue(completed, completed.contains(value));
        // Answers gets both the start and the end, each with levelName and the custom values in
        // the order they were put.
        assertEquals(asList("levelStart {levelName=Animals, Puzzle Index=3, Pieces=48, Rotation=on}",
                "levelEnd {levelName=Animals, Puzzle Index=3, Pieces=48, Rotation=on}"), logs("Answers"));
    }
}
