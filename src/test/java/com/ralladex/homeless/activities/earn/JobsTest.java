/*
 * Covers the jobs list. Begging and gated jobs pay cash, cost hunger and health, and count toward
 * the job achievements, while low or empty stats warn or kill. jobs stores a profile with the
 * given cash, hunger and health and starts the screen. Later steps grant owned flags with own and
 * tap again on the same or a restarted screen.
 */
package com.ralladex.homeless.activities.earn;

import android.content.Intent;

import com.ralladex.homeless.GameTestBase;
import com.ralladex.homeless.R;
import com.ralladex.homeless.activities.GameActivity;

import org.junit.Test;

import app.data.UserProfile;
import app.util.AppUtils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class JobsTest extends GameTestBase {

    private JobsActivity jobs(long cash, int hunger, int health) {
        UserProfile p = new UserProfile();
        p.cash = cash;
        p.hunger = hunger;
        p.health = health;
        saveProfile(p);
        return start(JobsActivity.class);
    }

    @Test
    public void begPaysCostsHungerAndHealthAndAgesOneDay() {
        JobsActivity screen = jobs(10, 80, 80);
        // Begging at row 0 takes cash from 10 + 5 = 15 and hunger and health from 80 - 5 = 75,
        // shown out of 300; the job counter becomes 1 in both the static field and prefs.
        tapRow(screen.jobsList, 0);
        assertEquals("$15", text(screen, R.id.text_cash_value));
        assertEquals("75/300", text(screen, R.id.text_hunger));
        assertEquals("75/300", text(screen, R.id.text_health));
        assertSaved(15, 75, 75, 6571);
        assertEquals(1, AppUtils.achievement02Count);
        assertEquals(1, prefs().getLong("SP_ACHIEVEMENTS_02_COUNT", 0));
    }

    @Test
    public void jobsPayOnlyWhenTheOwnedFlagsInPrefsMeetTheGate() {
        JobsActivity screen = jobs(0, 200, 200);
        tapRow(screen.jobsList, 1);
        // A refused job pays nothing, yet the stored age reads 6571.
        assertEquals("You need:\nShoes", lastToast());
        assertEquals(0, profile().cash);
        assertEquals(6571, profile().age);

        own("SP_SHOES");
        tapRow(screen.jobsList, 1);
        assertEquals(15, profile().cash);

        // Owning the basement does not meet the apartment requirement, so row 6 is still refused
        // and lists all five needs.
        own("SP_RENT_BASEMENT", "SP_CAR", "SP_STUDY_AT_COLLEGE", "SP_DRIVING_LICENCE");
        screen = start(JobsActivity.class);
        tapRow(screen.jobsList, 6);
        assertEquals("You need:\nShoes\nRent apartment\nCar\nStudy at college\nDriving license", lastToast());
        assertEquals(15, profile().cash);

        // The apartment flag takes effect without restarting the screen, so the gate reads prefs
        // when the row is tapped.
        own("SP_RENT_APARTMENT");
        long count = AppUtils.achievement02Count;
        tapRow(screen.jobsList, 6);
        // Row 6 pays 250, taking cash from 15 to 265, and also counts as a job.
        assertEquals(265, profile().cash);
        assertEquals(173, profile().hunger);
        assertEquals(count + 1, AppUtils.achievement02Count);
    }

    @Test
    public void jobCountAndCashAchievementsUnlockAtTheirThresholds() {
        prefs().edit().putLong("SP_ACHIEVEMENTS_02_COUNT", 1998).commit();
        // Starts at count 1998 and cash 999,999,990. The first beg makes them 1999 and
        // 999,999,995, which sets achievement 10 but not 02 or 11. The second beg reaches 2000 and
        // 1,000,000,000, after which 02, 05, 07, 08, 10 and 11 are all expected set.
        JobsActivity screen = jobs(999_999_990L, 200, 200);
        tapRow(screen.jobsList, 0);
        assertFalse(prefs().getBoolean("SP_ACHIEVEMENTS_02", false));
        assertTrue(prefs().getBoolean("SP_ACHIEVEMENTS_10", false));
        assertFalse(prefs().getBoolean("SP_ACHIEVEMENTS_11", false));

        tapRow(screen.jobsList, 0);
        assertEquals(2000, prefs().getLong("SP_ACHIEVEMENTS_02_COUNT", 0));
        for (String n : new String[] {"02", "05", "07", "08", "10", "11"}) {
            assertTrue(n, prefs().getBoolean("SP_ACHIEVEMENTS_" + n, false));
        }
    }

    @Test
    public void lowStatsWarnHungerFirstAndAnEmptyStatKills() {
        // With hunger and health both at 35, the hunger warning is the one shown, so hunger is
        // checked first.
        tapRow(jobs(0, 35, 35).jobsList, 0);
        assertEquals(app.getString(R.string.text_toast_low_hunger), lastToast());
        tapRow(jobs(0, 100, 35).jobsList, 0);
        assertEquals(app.getString(R.string.text_toast_low_health), lastToast());
        shadowOf(app).clearNextStartedActivities();

        UserProfile p = new UserProfile();
        p.userId = "id1";
        p.userName = "Ann";
        p.loggedIn = true;
        p.createdDate = "01/02/2020";
        // The beg's hunger cost of 5 empties this hunger of 5, so the tap kills.
        p.cash = 900;
        p.hunger = 5;
        saveProfile(p);
        tapRow(start(JobsActivity.class).jobsList, 0);
        assertEquals(app.getString(R.string.text_toast_dead_hunger), lastToast());
        // The reset keeps id, name, login state and creation date. It drops the 900 cash, sets
        // hunger to 80 and age to 6570, and restarts GameActivity.
        UserProfile saved = profile();
        assertEquals("id1", saved.userId);
        assertEquals("Ann", saved.userName);
        assertTrue(saved.loggedIn);
        assertEquals("01/02/2020", saved.createdDate);
        assertEquals(0, saved.cash);
        assertEquals(80, saved.hunger);
        assertEquals(6570, saved.age);
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), restart.getComponent().getClassName());
    }
}
