package com.ralladex.homeless;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.data.UserProfile;
import app.util.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Shared set-up of the app's tests: the stand-ins' and AppUtils' static state starts fresh in each test (Robolectric
 * gives each test fresh preferences, but keeps static fields), plus access to the saved profile and the screens.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase {
    protected final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void resetState() {
        FirebaseAuth.getInstance().signOut();
        LeaderboardsClient.submittedScores.clear();
        AchievementsClient.unlockedAchievements.clear();
        AppUtils.loadAchievements(app);
        AppUtils.loadHousing(app);
        AppUtils.loadTransport(app);
        AppUtils.loadWeapons(app);
        AppUtils.loadEducation(app);
        AppUtils.loadWeaponSkills(app);
        AppUtils.loadLicences(app);
    }

    protected SharedPreferences prefs() {
        return app.getSharedPreferences(app.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
    }

    /** The profile as the screens saved it, or null. */
    protected UserProfile profile() {
        String json = prefs().getString("packageName.SP_USER", "");
        return json.isEmpty() ? null : new Gson().fromJson(json, UserProfile.class);
    }

    /** Checks the saved profile's cash, hunger, health and age. */
    protected void assertSaved(long cash, int hunger, int health, int age) {
        UserProfile saved = profile();
        assertEquals(cash, saved.cash);
        assertEquals(hunger, saved.hunger);
        assertEquals(health, saved.health);
        assertEquals(age, saved.age);
    }

    protected void saveProfile(UserProfile profile) {
        prefs().edit().putString("packageName.SP_USER", new Gson().toJson(profile)).commit();
    }

    /** Stores preference flags (e.g. "SP_SHOES") as true, as the shop screens save what the player owns. */
    protected void own(String... keys) {
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : keys) {
            editor.putBoolean(key, true);
        }
        editor.commit();
    }

    protected <T extends Activity> T start(Class<T> screen) {
        T activity = Robolectric.buildActivity(screen).setup().get();
        idle();
        return activity;
    }

    /** The screen that open() started. */
    protected Activity screen;

    /** Starts a buy screen for a player with this cash and bank, and returns its list. */
    protected ListView open(Class<? extends Activity> type, int listId, long cash, long bank) {
        UserProfile player = new UserProfile();
        player.cash = cash;
        player.bank = bank;
        saveProfile(player);
        screen = start(type);
        return screen.findViewById(listId);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a list row as the player does. */
    protected static void tapRow(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** The message of the last AppUtils.showToast, or null. */
    protected static String lastToast() {
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text_toast)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
