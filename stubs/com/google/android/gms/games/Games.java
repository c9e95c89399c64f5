// Stand-in for Play Games (the SDK is not served here): clients that record what they are given.
package com.google.android.gms.games;

import android.app.Activity;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Scope;

public final class Games {
    public static final Scope SCOPE_GAMES = new Scope("games");
    public static final Scope SCOPE_GAMES_LITE = new Scope("games_lite");

    private Games() {
    }

    /** The account may be null (no sign-in in this process). */
    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        return new LeaderboardsClient();
    }

    /** The account may be null (no sign-in in this process). */
    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
        return new AchievementsClient();
    }
}
