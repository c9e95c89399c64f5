/*
 * Exercises the saved-games screen against the Firestore "saved_games" collection, where each save
 * is a document keyed by the player's user id. Each test first stores a logged-in profile through
 * player, then drives the screen with clicks and checks the list, the empty-state layout and the
 * stored document. row asserts the one-row state and returns that row's view for further clicks.
 */
package com.ralladex.homeless;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.firestore.FirebaseFirestore;
import com.ralladex.homeless.activities.SavedGamesActivity;

import org.junit.Test;

import app.data.UserProfile;

import static com.ralladex.homeless.MainMenuTest.*;
import static org.junit.Assert.*;

public class SavedGamesTest extends GameTestBase {

    /**
     * Builds and stores a logged-in profile with the given id and cash and age 7000, so a later
     * load can be told apart from a changed profile.
     */
    private UserProfile player(String id, long cash) {
        UserProfile player = new UserProfile();
        player.userId = id;
        player.loggedIn = true;
        player.cash = cash;
        player.age = 7000;
        saveProfile(player);
        return player;
    }

    /**
     * Under Robolectric the RecyclerView creates no child views until it is measured and laid out,
     * so without those two calls getChildAt(0) would return null; the asserts first pin the list
     * to exactly one save.
     */
    private static View row(SavedGamesActivity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.layout_no_saves).getVisibility());
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.getChildAt(0);
    }

    @Test
    public void saveListLoadAndDeleteAGame() {
        UserProfile player = player("saver-1", 50);
        SavedGamesActivity screen = start(SavedGamesActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_no_saves).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.recycler_view).getVisibility());

        click(screen.findViewById(R.id.button_save));
        View row = row(screen);
        // The slot title is formatted from the document's "created" field, so the expected text is
        // read back from Firestore rather than built from a clock.
        Object created = FirebaseFirestore.getInstance().collection("saved_games").document("saver-1").get()
                .getResult().get("created");
        assertEquals(screen.getString(R.string.text_save_slot, created),
                ((TextView) row.findViewById(R.id.text_title)).getText().toString());

        // Changes the stored profile after saving, so loading must bring back cash 50 and age 7000
        // from the save instead of keeping 999 and 7100.
        player.cash = 999;
        player.age = 7100;
        saveProfile(player);
        click(byText(row, screen.getString(R.string.text_load)));
        assertEquals(50, profile().cash);
        assertEquals(7000, profile().age);
        assertEquals("saver-1", profile().userId);

        // Fetches the row again after loading instead of reusing the earlier view.
        click(byText(row(screen), screen.getString(R.string.text_delete)));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_no_saves).getVisibility());
        assertFalse(FirebaseFirestore.getInstance().collection("saved_games").document("saver-1").get()
                .getResult().exists());
    }

    @Test
    public void eachPlayerListsOnlyOwnSaveAndSavingAgainReplacesIt() {
        // saver-a's save exists when saver-b opens the screen, yet saver-b sees the empty layout,
        // so the list shows only the current player's document.
        player("saver-a", 10);
        click(start(SavedGamesActivity.class).findViewById(R.id.button_save));
        player("saver-b", 20);
        SavedGamesActivity screen = start(SavedGamesActivity.class);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.layout_no_saves).getVisibility());

        click(screen.findViewById(R.id.button_save));
        // Two saves in a row still pass row's one-item check, so the second save replaces the
        // first.
        click(screen.findViewById(R.id.button_save));
        row(screen);
        click(screen.findViewById(R.id.button_back));
        assertTrue(screen.isFinishing());
    }
}
