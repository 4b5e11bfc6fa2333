/*
 * Stand-in for Google Play Games; a sign-in service that is not rebuilt here. Unlocked
 * achievements and submitted scores are logged under the tag "Games" in place of being sent; the
 * achievements and leaderboard screens are intents that name what they show.
 */
package com.google.android.gms.games;

import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {

    public static final Api API = new Api("Games.API");

    static final String TAG = "Games";

    public static final class Achievements {
        public static Intent getAchievementsIntent(GoogleApiClient apiClient) {
            return new Intent("com.google.android.gms.games.VIEW_ACHIEVEMENTS");
        }

        public static void unlock(GoogleApiClient apiClient, String id) {
            Log.i(TAG, "unlock " + id);
        }
    }

    public static final class Leaderboards {
        public static Intent getLeaderboardIntent(GoogleApiClient apiClient, String leaderboardId) {
            return new Intent("com.google.android.gms.games.VIEW_LEADERBOARD_SCORES")
                    .putExtra("com.google.android.gms.games.LEADERBOARD_ID", leaderboardId);
        }

        public static void submitScore(GoogleApiClient apiClient, String leaderboardId, long score) {
            Log.i(TAG, "submitScore " + leaderboardId + " " + score);
        }
    }
}
