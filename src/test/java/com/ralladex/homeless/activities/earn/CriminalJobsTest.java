/*
 * Covers the criminal jobs list. A crime is refused until the owned flags in prefs meet its
 * requirements; once they do, it pays cash and costs hunger and health. Every 500th crime a police
 * dialog takes the weapons and the cash. crimes stores a profile with a fixed id and creation
 * date, so the tests can check that a death reset keeps them.
 */
package com.ralladex.homeless.activities.earn;

import android.app.Dialog;
import android.content.Intent;

import com.ralladex.homeless.GameTestBase;
import com.ralladex.homeless.R;
import com.ralladex.homeless.activities.GameActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.data.UserProfile;
import app.util.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CriminalJobsTest extends GameTestBase {

    private CriminalJobsActivity crimes(long cash, int hunger, int health) {
        UserProfile p = new UserProfile();
        p.userId = "id1";
        p.createdDate = "01/02/2020";
        p.cash = cash;
        p.hunger = hunger;
        p.health = health;
        saveProfile(p);
        return start(CriminalJobsActivity.class);
    }

    @Test
    public void stealBicyclePaysOnceShoesKnifeAndPickpocketAreOwned() {
        own("SP_SHOES", "SP_KNIFE");
        CriminalJobsActivity screen = crimes(10, 100, 100);
        // The refusal lists every requirement, owned ones included, and changes no cash; the
        // stored age still reads 6571.
        tapRow(screen.jobList, 0);
        assertEquals("You need:\nShoes\nKnife\nPickpocket thief skills", lastToast());
        assertEquals(10, profile().cash);
        assertEquals(6571, profile().age);

        own("SP_PICKPOCKET_THIEF_SKILLS");
        // Cash goes 10 + 30 = 40, hunger and health go 100 - 6 = 94 each, and age moves on to
        // 6572; the crime counter starts at 1 in both the static field and prefs.
        tapRow(screen.jobList, 0);
        assertEquals("$40", text(screen, R.id.text_cash_value));
        assertEquals("94/300", text(screen, R.id.text_hunger));
        assertSaved(40, 94, 94, 6572);
        assertEquals(1, AppUtils.achievement03Count);
        assertEquals(1, prefs().getLong("SP_ACHIEVEMENTS_03_COUNT", 0));
    }

    @Test
    public void every500thCrimeThePoliceTakeTheWeaponsAndTheCash() {
        own("SP_SHOES", "SP_KNIFE", "SP_GUN", "SP_EXPLOSIVES", "SP_PICKPOCKET_THIEF_SKILLS");
        // A stored count of 999 makes the next crime number 1000, a multiple of 500.
        prefs().edit().putLong("SP_ACHIEVEMENTS_03_COUNT", 999).commit();
        CriminalJobsActivity screen = crimes(5000, 100, 100);
        tapRow(screen.jobList, 0);
        // The police take all 5000 cash and clear the weapon flags, which are read with a true
        // default, so false shows they were written false. Achievement 03 unlocks but 05 does not.
        assertEquals(0, profile().cash);
        assertEquals("$0", text(screen, R.id.text_cash_value));
        assertFalse(prefs().getBoolean("SP_KNIFE", true));
        assertFalse(prefs().getBoolean("SP_GUN", true));
        assertFalse(prefs().getBoolean("SP_EXPLOSIVES", true));
        assertTrue(prefs().getBoolean("SP_ACHIEVEMENTS_03", false));
        assertFalse(prefs().getBoolean("SP_ACHIEVEMENTS_05", false));

        Dialog police = ShadowDialog.getLatestDialog();
        assertTrue(police.isShowing());
        police.findViewById(R.id.button_ok).performClick();
        idle();
        assertFalse(police.isShowing());

        // With the knife flag cleared, the same crime is refused again.
        tapRow(screen.jobList, 0);
        assertEquals("You need:\nShoes\nKnife\nPickpocket thief skills", lastToast());
    }

    @Test
    public void aCrimeThatEmptiesHealthKillsAndResetsTheProfile() {
        own("SP_SHOES", "SP_KNIFE", "SP_PICKPOCKET_THIEF_SKILLS");
        // Health 36 is low but not fatal and gives only a warning; with health 6, the crime's cost
        // of 6 reaches 0 and kills.
        tapRow(crimes(0, 100, 36).jobList, 0);
        assertEquals(app.getString(R.string.text_toast_low_health), lastToast());
        // Clears the intents recorded so far, so the restart read below can only be the one the
        // death starts.
        shadowOf(app).clearNextStartedActivities();

        tapRow(crimes(700, 100, 6).jobList, 0);
        assertEquals(app.getString(R.string.text_toast_dead_health), lastToast());
        // Death resets the profile but keeps userId and createdDate. The 700 cash is lost, health
        // returns to 80 and age to 6570, and GameActivity is started again.
        UserProfile saved = profile();
        assertEquals("id1", saved.userId);
        assertEquals("01/02/2020", saved.createdDate);
        assertEquals(0, saved.cash);
        assertEquals(80, saved.health);
        assertEquals(6570, saved.age);
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), restart.getComponent().getClassName());
    }
}
