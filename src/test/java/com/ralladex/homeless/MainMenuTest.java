/*
 * Tests the main menu: the sign-in dialog shown at start, signing in and out through it, the
 * leaderboard score and achievement unlocks sent at sign-in, the leaderboard and achievements
 * screens, and the sound toggle. Its static helpers answer sign-in requests, click views, find
 * views by label, fetch the showing dialog and read the next started screen, and GameScreenTest
 * imports them. The clicking and answering helpers idle the main looper after acting, so listeners
 * and posted work finish before the test reads state.
 */
package com.ralladex.homeless;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.google.android.gms.games.AchievementsClient;
import com.google.android.gms.games.LeaderboardsClient;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.ralladex.homeless.activities.GameActivity;
import com.ralladex.homeless.activities.SavedGamesActivity;
import com.ralladex.homeless.activities.SettingsActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import app.data.UserProfile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MainMenuTest extends GameTestBase {

    /**
     * The sign-in request must carry code 9003; accepting returns RESULT_OK with the request
     * intent as data, and declining returns RESULT_CANCELED with none.
     */
    static void answerSignIn(Activity screen, boolean accept) {
        IntentForResult request = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(9003, request.requestCode);
        // The intent also sits in the plain started queue; popping it here keeps later started()
        // calls from returning the sign-in request.
        assertEquals(request.intent, shadowOf(screen).getNextStartedActivity());
        shadowOf(screen).receiveResult(request.intent, accept ? Activity.RESULT_OK : Activity.RESULT_CANCELED,
                accept ? request.intent : null);
        idle();
    }

    static void click(View view) {
        // performClick returns true only when a click listener ran, so this also fails on a view
        // with no handler.
        assertTrue(view.performClick());
        idle();
    }

    static View byText(View root, String label) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // The first view whose text contains the label wins; with no match, get(0) throws.
        return found.get(0);
    }

    static View byText(Activity screen, String label) {
        return byText(screen.getWindow().getDecorView(), label);
    }

    static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Fails if the latest dialog has already been dismissed.
        assertTrue(dialog.isShowing());
        return dialog;
    }

    static String started(Activity screen) {
        // Pops the next started intent, so each call reads a new one.
        return shadowOf(screen).getNextStartedActivity().getComponent().getClassName();
    }

    private MainActivity signedIn() {
        MainActivity menu = start(MainActivity.class);
        // Goes through the start-up dialog's sign-in button and accepts the request.
        click(shownDialog().findViewById(R.id.button_sign_in));
        answerSignIn(menu, true);
        return menu;
    }

    @Test
    public void startShowsMenuAndSignInDialogThatCancelCloses() {
        MainActivity menu = start(MainActivity.class);
        for (int id : new int[] {R.id.button_play, R.id.button_leaderboard, R.id.button_achievements,
                R.id.button_saved_games, R.id.button_sound_on}) {
            assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
        }
        assertEquals(View.GONE, menu.findViewById(R.id.button_sound_off).getVisibility());
        Dialog dialog = shownDialog();
        click(dialog.findViewById(R.id.button_cancel));
        assertFalse(dialog.isShowing());
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void signInThroughDialogSavesPlayerAndSignOutClearsIt() {
        MainActivity menu = signedIn();
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // The saved profile copies the Firebase user's uid and display name and marks the player
        // logged in.
        UserProfile player = profile();
        assertTrue(player.loggedIn);
        assertFalse(user.getUid().isEmpty());
        assertEquals(user.getUid(), player.userId);
        assertEquals(user.getDisplayName(), player.userName);
        assertEquals(menu.getString(R.string.text_sign_in_successful), lastToast());

        // The sign-in/out row is found by its label; signing out clears Firebase's user and resets
        // the profile's id to empty and its name to the unknown text.
        click(byText(menu, menu.getString(R.string.text_sign_in_out)));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        player = profile();
        assertFalse(player.loggedIn);
        assertEquals("", player.userId);
        assertEquals(menu.getString(R.string.text_unknown), player.userName);
    }

    @Test
    public void cancelledSignInLeavesPlayerSignedOut() {
        MainActivity menu = start(MainActivity.class);
        click(shownDialog().findViewById(R.id.button_sign_in));
        answerSignIn(menu, false);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertFalse(profile().loggedIn);
        // A declined request leaves no Firebase user and an empty user id.
        assertEquals("", profile().userId);
    }

    @Test
    public void signInSubmitsScoreAndUnlocksSetAchievements() {
        UserProfile player = new UserProfile();
        // The score is cash plus bank, 5 + 7 = 12; the leaderboard gets it times 1,000,000 as
        // 12000000, and 12 is kept as the best score.
        player.cash = 5;
        player.bank = 7;
        saveProfile(player);
        // Only the achievements whose flags are set get unlocked, under their ids.
        own("SP_ACHIEVEMENTS_01", "SP_ACHIEVEMENTS_12");
        signedIn();
        assertEquals(Arrays.asList(12000000L), LeaderboardsClient.submittedScores.get("leaderboard-id"));
        assertEquals(12L, prefs().getLong("packageName.SP_SCORE", 0));
        assertEquals(new HashSet<>(Arrays.asList("achievement-01", "achievement-12")),
                AchievementsClient.unlockedAchievements);
    }

    @Test
    public void scoreIsSubmittedOnlyAboveTheBest() {
        UserProfile player = new UserProfile();
        player.cash = 12;
        saveProfile(player);
        // A stored best of 12 equals the new score, so nothing is sent: only a score above the
        // best is submitted.
        prefs().edit().putLong("packageName.SP_SCORE", 12).commit();
        signedIn();
        assertNull(LeaderboardsClient.submittedScores.get("leaderboard-id"));

        player = profile();
        player.bank = 1;
        saveProfile(player);
        // A second menu started while still signed in skips the dialog, submits the raised score
        // of 13 as 13000000 and stores 13 as the best.
        start(MainActivity.class);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(Arrays.asList(13000000L), LeaderboardsClient.submittedScores.get("leaderboard-id"));
        assertEquals(13L, prefs().getLong("packageName.SP_SCORE", 0));
    }

    @Test
    public void leaderboardAndAchievementsOpenAndReconnectResultSignsOut() {
        MainActivity menu = signedIn();
        click(menu.findViewById(R.id.button_leaderboard));
        IntentForResult screen = shadowOf(menu).getNextStartedActivityForResult();
        // The leaderboard screen uses request code 9004 and the achievements screen 9005; an OK
        // result keeps the player signed in.
        assertEquals(9004, screen.requestCode);
        shadowOf(menu).receiveResult(screen.intent, Activity.RESULT_OK, null);
        idle();
        assertTrue(profile().loggedIn);

        click(menu.findViewById(R.id.button_achievements));
        screen = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(9005, screen.requestCode);
        // A 10001 result from the achievements screen signs the player out of both the profile and
        // Firebase.
        shadowOf(menu).receiveResult(screen.intent, 10001, null);
        idle();
        assertFalse(profile().loggedIn);
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
    }

    @Test
    public void signedOutMenuActionsOpenSignInDialog() {
        MainActivity menu = start(MainActivity.class);
        click(shownDialog().findViewById(R.id.button_cancel));
        // While signed out, each of these buttons reopens the sign-in dialog, which is cancelled
        // again so the next click starts fresh.
        for (int id : new int[] {R.id.button_leaderboard, R.id.button_achievements, R.id.button_saved_games}) {
            click(menu.findViewById(id));
            click(shownDialog().findViewById(R.id.button_cancel));
        }
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void playSettingsAndSavedGamesOpenTheirScreens() {
        MainActivity menu = signedIn();
        click(menu.findViewById(R.id.button_play));
        assertEquals(GameActivity.class.getName(), started(menu));
        // Settings is found by its label rather than an id.
        click(byText(menu, menu.getString(R.string.text_settings)));
        assertEquals(SettingsActivity.class.getName(), started(menu));
        click(menu.findViewById(R.id.button_saved_games));
        assertEquals(SavedGamesActivity.class.getName(), started(menu));
    }

    @Test
    public void soundToggleSwapsButtonsAndLastsAcrossRestart() {
        MainActivity menu = start(MainActivity.class);
        click(menu.findViewById(R.id.button_sound_on));
        assertEquals(View.GONE, menu.findViewById(R.id.button_sound_on).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.button_sound_off).getVisibility());

        // A new menu instance reads the stored choice, so the swap survives a restart; turning
        // sound back on stores true.
        MainActivity again = start(MainActivity.class);
        assertEquals(View.GONE, again.findViewById(R.id.button_sound_on).getVisibility());
        click(again.findViewById(R.id.button_sound_off));
        assertEquals(View.VISIBLE, again.findViewById(R.id.button_sound_on).getVisibility());
        assertTrue(prefs().getBoolean("packageName.SP_SOUND", false));
    }
}
