/*
 * Checks Play Games use as the C++ side triggers it. With the game launched, the achievements and
 * leaderboard screens open with their request codes, and a score and an achievement are sent. With
 * the activity only created, achievements are kept in preferences and are sent only after a later
 * call.
 */
package org.cocos2dx.cpp;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

public class GamesTest extends GameHost {
    @Test
    public void signedInScreensScoreAndAchievement() {
        launch();
        JNIHelper.showGameCircle();
        idle();
        ShadowActivity.IntentForResult screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.google.android.gms.games.VIEW_ACHIEVEMENTS", screen.intent.getAction());
        assertEquals(324, screen.requestCode);
        JNIHelper.showLeaderBoard();
        idle();
        screen = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("leaderboard-id-gplay", screen.intent.getStringExtra("com.google.android.gms.games.LEADERBOARD_ID"));
        assertEquals(123423, screen.requestCode);

        JNIHelper.updateLeaderBoardScore(1200);
        JNIHelper.completeAchievement(5);
        // The score is logged by 1499 ms, but the unlock not until the 1500th.
        later(1499);
        assertEquals(asList("submitScore leaderboard-id-gplay 1200"), logs("Games"));
        later(1);
        assertEquals(asList("submitScore leaderboard-id-gplay 1200", "unlock achievement-puzzle-master"), logs("Games"));
    }

    @Test
    public void signedOutCachesAchievementsUntilSignIn() {
        // Only create runs here, not the start and resume that launch adds.
        controller = Robolectric.buildActivity(PlatformActivity.class).create();
        activity = controller.get();
        JNIHelper.updateLeaderBoardScore(1200);
        JNIHelper.completeAchievement(3);
        // Caching achievement 3 twice and 7 once gives a count of 2, so a repeat is stored once.
        JNIHelper.completeAchievement(3);
        JNIHelper.completeAchievement(7);
        later(1500);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals(2, prefs.getInt("cachedachievements_count", 0));
        // The score of 1200 is logged neither here nor later; only the cached unlocks appear.
        assertTrue(logs("Games").isEmpty());

        JNIHelper.showLeaderBoard();
        idle();
        // No screen opens, yet the call empties the cache, and by 1500 ms later its unlocks are
        // logged in the order they were cached.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(0, prefs.getInt("cachedachievements_count", -1));
        later(1500);
        assertEquals(asList("unlock achievement-puzzle-connoisseur", "unlock achievement-making-time"), logs("Games"));
    }
}
