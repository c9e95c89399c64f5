/*
 * Drives the settings screen with the player signed in and signed out. The signed-in test walks
 * every row in turn, checking the toast, the saved_games document, the started activity or intent,
 * the developer dialog and the autosave preference. The signed-out test checks that save, load and
 * autosave first show a sign-in dialog, and that signing in from that dialog turns autosave on.
 */
package com.ralladex.homeless;

import android.content.Intent;
import android.widget.TextView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.ralladex.homeless.activities.SavedGamesActivity;
import com.ralladex.homeless.activities.SettingsActivity;
import com.ralladex.homeless.activities.settings.UnlockablesActivity;

import org.junit.Test;

import app.data.UserProfile;

import static com.ralladex.homeless.MainMenuTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SettingsScreenTest extends GameTestBase {

    @Test
    public void settingsRowsWorkWhenSignedInAndBackCloses() {
        UserProfile player = new UserProfile();
        player.cash = 55;
        saveProfile(player);
        SettingsActivity settings = start(SettingsActivity.class);
        // answerSignIn completes the sign-in the screen starts, after which the stored profile
        // must be logged in; the save row below depends on that.
        answerSignIn(settings, true);
        assertTrue(profile().loggedIn);

        click(settings.findViewById(R.id.text_save_game));
        assertEquals(settings.getString(R.string.text_save_success), lastToast());
        // The Firestore document is keyed by the signed-in profile's userId and holds cash as a
        // long, hence 55L rather than 55.
        assertEquals(55L, FirebaseFirestore.getInstance().collection("saved_games")
                .document(profile().userId).get().getResult().get("cash"));
        click(settings.findViewById(R.id.text_load_game));
        assertEquals(SavedGamesActivity.class.getName(), started(settings));
        click(settings.findViewById(R.id.text_share_app));
        // Each getNextStartedActivity call takes the recorded intent off the queue, so the checks
        // must follow the click order.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(settings).getNextStartedActivity().getAction());
        click(settings.findViewById(R.id.text_rate_app));
        assertEquals("market", shadowOf(settings).getNextStartedActivity().getData().getScheme());
        click(settings.findViewById(R.id.text_unlockables));
        assertEquals(UnlockablesActivity.class.getName(), started(settings));
        click(settings.findViewById(R.id.text_developer));
        assertEquals(settings.getString(R.string.dialog_developer_title),
                ((TextView) shownDialog().findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        click(byText(settings, settings.getString(R.string.text_autosave)));
        assertEquals("Autosave: OFF", lastToast());
        // The read defaults to true, so a false result proves the tap wrote OFF rather than
        // leaving the key unset.
        assertFalse(prefs().getBoolean("packageName.SP_AUTOSAVE", true));

        click(settings.findViewById(R.id.button_back));
        assertTrue(settings.isFinishing());
    }

    @Test
    public void signedOutActionsOpenSignInDialog() {
        SettingsActivity settings = start(SettingsActivity.class);
        answerSignIn(settings, false);
        for (int id : new int[] {R.id.text_save_game, R.id.text_load_game}) {
            click(settings.findViewById(id));
            // Cancelling each sign-in dialog must start nothing, which the null check after the
            // loop confirms for both rows.
            click(shownDialog().findViewById(R.id.button_cancel));
        }
        assertNull(shadowOf(settings).getNextStartedActivity());

        click(byText(settings, settings.getString(R.string.text_autosave)));
        click(shownDialog().findViewById(R.id.button_sign_in));
        answerSignIn(settings, true);
        assertTrue(profile().loggedIn);
        // The read defaults to false here, so a true value shows that signing in from the autosave
        // dialog switched autosave on.
        assertTrue(prefs().getBoolean("packageName.SP_AUTOSAVE", false));
    }
}
