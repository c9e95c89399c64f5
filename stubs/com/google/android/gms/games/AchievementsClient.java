// Stand-in for Play Games achievements (the SDK is not served here): unlocked ids are recorded
// in unlockedAchievements, and the achievements intent opens no real screen.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class AchievementsClient {
    /** Every achievement id unlocked in this process, in the order first unlocked. */
    public static final Set<String> unlockedAchievements =
            Collections.synchronizedSet(new LinkedHashSet<String>());

    AchievementsClient() {
    }

    public void unlock(String achievementId) {
        unlockedAchievements.add(achievementId);
    }

    public Task<Intent> getAchievementsIntent() {
        TaskCompletionSource<Intent> source = new TaskCompletionSource<>();
        source.setResult(new Intent("com.google.android.gms.games.STAND_IN_SHOW_ACHIEVEMENTS"));
        return source.getTask();
    }
}
