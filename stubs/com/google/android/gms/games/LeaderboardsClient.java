// Stand-in for Play Games leaderboards (the SDK is not served here): scores are recorded in
// submittedScores, and the leaderboard intent opens no real screen.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardsClient {
    /** Every score submitted in this process, per leaderboard id, in the order given. */
    public static final Map<String, List<Long>> submittedScores =
            Collections.synchronizedMap(new LinkedHashMap<String, List<Long>>());

    LeaderboardsClient() {
    }

    public void submitScore(String leaderboardId, long score) {
        synchronized (submittedScores) {
            List<Long> scores = submittedScores.get(leaderboardId);
            if (scores == null) {
                scores = new ArrayList<>();
                submittedScores.put(leaderboardId, scores);
            }
            scores.add(score);
        }
    }

    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        TaskCompletionSource<Intent> source = new TaskCompletionSource<>();
        source.setResult(new Intent("com.google.android.gms.games.STAND_IN_SHOW_LEADERBOARD")
                .putExtra("leaderboard_id", leaderboardId));
        return source.getTask();
    }
}
