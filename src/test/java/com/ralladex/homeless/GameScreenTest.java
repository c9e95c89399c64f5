/*
 * Drives GameActivity's five tabs through Robolectric, using MainMenuTest's click, sign-in and
 * lookup helpers. It covers the sign-in bar and player name, the home stats built from the saved
 * profile, the rows that open the earn, shop and learn screens, and the settings actions that
 * share, rate, save to Firestore and toggle autosave. With nobody signed in, starting GameActivity
 * issues a sign-in request, so each test answers or clears it before reading the started screens.
 * The last test starts a list of screens once each to see that none finishes on start and resume.
 */
package com.ralladex.homeless;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.FirebaseFirestore;
import com.ralladex.homeless.activities.GameActivity;
import com.ralladex.homeless.activities.SavedGamesActivity;
import com.ralladex.homeless.activities.SettingsActivity;
import com.ralladex.homeless.activities.earn.CentralBankActivity;
import com.ralladex.homeless.activities.earn.CriminalJobsActivity;
import com.ralladex.homeless.activities.earn.JobsActivity;
import com.ralladex.homeless.activities.home.HealthActivity;
import com.ralladex.homeless.activities.home.HungerActivity;
import com.ralladex.homeless.activities.learn.CriminalSkillsActivity;
import com.ralladex.homeless.activities.learn.EducationActivity;
import com.ralladex.homeless.activities.learn.SpecialSkillsActivity;
import com.ralladex.homeless.activities.settings.UnlockablesActivity;
import com.ralladex.homeless.activities.shop.LodgingActivity;
import com.ralladex.homeless.activities.shop.TransportActivity;
import com.ralladex.homeless.activities.shop.WeaponActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.Arrays;

import app.data.UserProfile;

import static com.ralladex.homeless.MainMenuTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class GameScreenTest extends GameTestBase {

    /**
     * Starts the game screen and either accepts its sign-in request or drops the queued intents,
     * so later started() calls only see what the test's own clicks start.
     */
    private GameActivity game(boolean signIn) {
        GameActivity game = start(GameActivity.class);
        if (signIn) {
            answerSignIn(game, true);
        } else {
            shadowOf(game).clearNextStartedActivities();
        }
        return game;
    }

    private static void tab(GameActivity game, int position) {
        ((TabLayout) game.findViewById(R.id.layout_tab)).getTabAt(position).select();
        idle();
    }

    @Test
    public void tabsSwitchPagesAndSettingsTabHidesSignInBar() {
        GameActivity game = start(GameActivity.class);
        // Declining leaves the header on the unknown name with a sign-in button.
        answerSignIn(game, false);
        assertEquals(game.getString(R.string.text_unknown), text(game, R.id.text_name));
        assertEquals(game.getString(R.string.text_sign_in), text(game, R.id.button_sign_in));

        // The header button signs in while signed out and signs out while signed in, as the click
        // at the end of this test shows.
        click(game.findViewById(R.id.button_sign_in));
        answerSignIn(game, true);
        assertEquals(FirebaseAuth.getInstance().getCurrentUser().getDisplayName(), text(game, R.id.text_name));
        assertEquals(game.getString(R.string.text_sign_out), text(game, R.id.button_sign_in));

        ViewPager pager = game.findViewById(R.id.view_pager);
        View bar = game.findViewById(R.id.layout_sign_in);
        assertEquals(5, ((TabLayout) game.findViewById(R.id.layout_tab)).getTabCount());
        // Tab 4 is settings: it hides the sign-in bar and shows the share row, and going back to
        // tab 1 shows the bar again.
        tab(game, 4);
        assertEquals(4, pager.getCurrentItem());
        assertEquals(View.GONE, bar.getVisibility());
        assertNotNull(game.findViewById(R.id.text_share_app));
        tab(game, 1);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, bar.getVisibility());

        click(game.findViewById(R.id.button_sign_in));
        assertEquals(game.getString(R.string.text_unknown), text(game, R.id.text_name));
        assertEquals(game.getString(R.string.text_sign_in), text(game, R.id.button_sign_in));
        // Signing out from the header is also written to the saved profile.
        assertFalse(profile().loggedIn);
    }

    @Test
    public void signInIsAskedOnceWhenTheSignInScreenReturns() {
        // Both screens ask for sign-in when they start; the check is that a result delivered while
        // the screen was stopped does not make it ask again on resume.
        for (Class<? extends Activity> type : Arrays.asList(GameActivity.class, SettingsActivity.class)) {
            ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
            idle();
            Intent signIn = shadowOf(screen.get()).getNextStartedActivityForResult().intent;
            // Restarting and starting before the result arrives, then resuming after it, follows
            // the order Android uses when a started screen returns a result.
            screen.pause().stop().restart().start();
            shadowOf(screen.get()).receiveResult(signIn, Activity.RESULT_CANCELED, null);
            screen.resume();
            idle();
            // The class name in the message tells which of the two screens asked twice.
            assertNull(type.getName(), shadowOf(screen.get()).getNextStartedActivityForResult());
            assertFalse(profile().loggedIn);
        }
    }

    @Test
    public void homeTabShowsPlayerAndOpensHungerAndHealth() {
        UserProfile player = new UserProfile();
        // Age is kept in days: 6570 + 2 * 365 + 1 = 7301 shows as "20 years, 1 day", with a
        // singular day.
        player.age = 6570 + 2 * 365 + 1;
        player.cash = 1234;
        player.lodging = "Tent";
        player.transport = "Bicycle";
        player.education = "High school";
        player.hunger = 120;
        player.health = 90;
        saveProfile(player);
        GameActivity game = game(false);
        assertEquals("20 years, 1 day", text(game, R.id.text_age_value));
        assertEquals("$1,234", text(game, R.id.text_cash_value));
        assertEquals("Tent", text(game, R.id.text_lodging_value));
        assertEquals("Bicycle", text(game, R.id.text_transport_value));
        assertEquals("High school", text(game, R.id.text_education_value));
        // Each stat shows as its value over the 300 maximum, while the progress bars take the raw
        // values.
        assertEquals("120/300", text(game, R.id.text_hunger));
        assertEquals("90/300", text(game, R.id.text_health));
        assertEquals(120, ((ProgressBar) game.findViewById(R.id.pb_hunger)).getProgress());
        assertEquals(90, ((ProgressBar) game.findViewById(R.id.pb_health)).getProgress());

        // The stat rows are the text views' parents, so the click goes to the parent to open the
        // hunger and health screens.
        click((View) game.findViewById(R.id.text_hunger).getParent());
        assertEquals(HungerActivity.class.getName(), started(game));
        click((View) game.findViewById(R.id.text_health).getParent());
        assertEquals(HealthActivity.class.getName(), started(game));
    }

    @Test
    public void homeAgeAndStatTextsFollowTheirRules() {
        ActivityController<GameActivity> screen = Robolectric.buildActivity(GameActivity.class).setup();
        // 0 shows as "18 years", 7665 days (21 * 365) shows whole years with no day part, and 6580
        // shows "18 years, 10 days" with a plural.
        int[] ages = {0, 6570 + 3 * 365, 6580};
        String[] shown = {"18 years", "21 years", "18 years, 10 days"};
        for (int i = 0; i < ages.length; i++) {
            UserProfile player = new UserProfile();
            player.age = ages[i];
            // Out-of-range stats are clamped for display: hunger 350 reads "300/300" and health -5
            // reads "0/300".
            player.hunger = 350;
            player.health = -5;
            saveProfile(player);
            // The same activity serves all three ages, so pausing and resuming makes it reread the
            // newly saved profile.
            screen.pause().resume();
            idle();
            assertEquals(shown[i], text(screen.get(), R.id.text_age_value));
        }
        assertEquals("300/300", text(screen.get(), R.id.text_hunger));
        assertEquals("0/300", text(screen.get(), R.id.text_health));
    }

    @Test
    public void earnShopLearnRowsOpenTheirScreens() {
        GameActivity game = game(false);
        int[] lists = {R.id.list_earn, R.id.list_shop, R.id.list_learn};
        // Tabs 1 to 3 hold the earn, shop and learn lists, three rows each, and the row order
        // matches the screens listed here.
        Class<?>[][] screens = {{JobsActivity.class, CriminalJobsActivity.class, CentralBankActivity.class},
                {LodgingActivity.class, TransportActivity.class, WeaponActivity.class},
                {EducationActivity.class, CriminalSkillsActivity.class, SpecialSkillsActivity.class}};
        for (int t = 0; t < 3; t++) {
            tab(game, t + 1);
            ListView list = game.findViewById(lists[t]);
            assertEquals(3, list.getAdapter().getCount());
            for (int row = 0; row < 3; row++) {
                tapRow(list, row);
                assertEquals(screens[t][row].getName(), started(game));
            }
        }
    }

    @Test
    public void settingsTabRowsWorkWhenSignedIn() {
        UserProfile player = new UserProfile();
        player.cash = 77;
        saveProfile(player);
        // The save row needs a signed-in player, since it writes to the saved_games document named
        // by the player's user id.
        GameActivity game = game(true);
        tab(game, 4);

        click(game.findViewById(R.id.text_share_app));
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Share wraps a text intent in a chooser; the text ends with the store details query for
        // the app's package.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.ralladex.homeless"));
        click(game.findViewById(R.id.text_rate_app));
        assertEquals("market://details?id=com.ralladex.homeless",
                shadowOf(game).getNextStartedActivity().getDataString());

        click(game.findViewById(R.id.text_save_game));
        assertEquals(game.getString(R.string.text_save_success), lastToast());
        // Firestore hands the stored whole number back as a Long, hence 77L.
        assertEquals(77L, FirebaseFirestore.getInstance().collection("saved_games")
                .document(profile().userId).get().getResult().get("cash"));

        click(game.findViewById(R.id.text_load_game));
        assertEquals(SavedGamesActivity.class.getName(), started(game));
        click(game.findViewById(R.id.text_unlockables));
        assertEquals(UnlockablesActivity.class.getName(), started(game));
        click(game.findViewById(R.id.text_developer));
        assertEquals(game.getString(R.string.dialog_developer_message),
                ((TextView) shownDialog().findViewById(android.R.id.message)).getText().toString());
        // The autosave row is found by its label rather than an id; one click while signed in
        // turns autosave off, shown in a toast and stored as false.
        click(byText(game, game.getString(R.string.text_autosave)));
        assertEquals("Autosave: OFF", lastToast());
        assertFalse(prefs().getBoolean("packageName.SP_AUTOSAVE", true));
    }

    @Test
    public void rateFallsBackToWebPageAndSignedOutRowsAskForSignIn() {
        GameActivity game = game(false);
        tab(game, 4);
        // The web page intent is registered as resolvable, while the market one is not.
        Intent web = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=com.ralladex.homeless"));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        // With activity checking on, starting an intent that nothing handles throws, so the rate
        // row has to recover from the market failure and open this web URL.
        shadowOf(app).checkActivities(true);
        click(game.findViewById(R.id.text_rate_app));
        // Checking is turned off again so that the later clicks' intents start normally.
        shadowOf(app).checkActivities(false);
        assertEquals(web.getData(), shadowOf(game).getNextStartedActivity().getData());

        // While signed out, save and load each show the signing-in toast and start the sign-in
        // request instead of their own action.
        for (int id : new int[] {R.id.text_save_game, R.id.text_load_game}) {
            click(game.findViewById(id));
            assertEquals(game.getString(R.string.text_signing_in), lastToast());
            assertEquals(9003, shadowOf(game).getNextStartedActivityForResult().requestCode);
        }
        // The autosave row also asks for sign-in when signed out, and its stored flag ends up
        // true.
        click(byText(game, game.getString(R.string.text_autosave)));
        assertEquals(9003, shadowOf(game).getNextStartedActivityForResult().requestCode);
        assertTrue(prefs().getBoolean("packageName.SP_AUTOSAVE", false));
    }

    @Test
    public void everyScreenStartsAndResumesWithNoFillAds() {
        // Each listed screen is built, idled, paused and resumed on its own controller, and must
        // still be running afterwards.
        Class<?>[] screens = {MainActivity.class, GameActivity.class, SettingsActivity.class,
                SavedGamesActivity.class, JobsActivity.class, CriminalJobsActivity.class, CentralBankActivity.class,
                HealthActivity.class, HungerActivity.class, LodgingActivity.class, TransportActivity.class,
                WeaponActivity.class, EducationActivity.class, CriminalSkillsActivity.class,
                SpecialSkillsActivity.class, UnlockablesActivity.class};
        for (Class<?> screen : screens) {
            // Clearing the log for each screen makes the analytics count belong to that screen
            // only.
            ShadowLog.clear();
            @SuppressWarnings("unchecked")
            ActivityController<Activity> controller =
                    Robolectric.buildActivity((Class<Activity>) screen).setup();
            idle();
            controller.pause().resume();
            idle();
            assertFalse(screen.getName(), controller.get().isFinishing());
            // At least two log lines under the FirebaseAnalytics tag must be written across the
            // start and the resume.
            assertTrue(screen.getName(), ShadowLog.getLogsForTag("FirebaseAnalytics").size() >= 2);
            if (screen == GameActivity.class) {
                // On the game screen the banner view is expected to end up hidden.
                assertEquals(View.GONE, controller.get().findViewById(R.id.ad_view).getVisibility());
            }
        }
    }
}
