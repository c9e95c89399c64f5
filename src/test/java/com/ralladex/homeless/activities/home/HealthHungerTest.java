/*
 * Robolectric tests that buy items on the health and hunger screens and check both the shown and
 * the saved stats. Each test seeds a profile through player, starts a screen, taps a list row by
 * index, and reads labels, toasts or the stored profile back through GameTestBase helpers. A row
 * costs cash, raises one stat and lowers the other, and both stats stop at 300. Too little cash
 * gives either the bank hint or the cash hint. A purchase that empties the other stat resets the
 * profile and starts GameActivity again.
 */
package com.ralladex.homeless.activities.home;

import android.content.Intent;
import android.widget.ListView;

import com.ralladex.homeless.GameTestBase;
import com.ralladex.homeless.R;
import com.ralladex.homeless.activities.GameActivity;

import org.junit.Test;

import app.data.UserProfile;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class HealthHungerTest extends GameTestBase {

    /**
     * Each test calls this before starting a screen, so the screen opens with these values.
     */
    private void player(long cash, long bank, int hunger, int health) {
        UserProfile p = new UserProfile();
        p.userName = "Ann";
        p.cash = cash;
        p.bank = bank;
        p.hunger = hunger;
        p.health = health;
        saveProfile(p);
    }

    @Test
    public void clinicCostsCashRaisesHealthAndLowersHunger() {
        player(100, 0, 80, 80);
        HealthActivity screen = start(HealthActivity.class);
        tapRow(screen.itemList, 2);
        assertEquals("$70", text(screen, R.id.text_cash_value));
        assertEquals("120/300", text(screen, R.id.text_health));
        assertEquals("75/300", text(screen, R.id.text_hunger));
        // assertSaved takes cash, hunger, health, then a value that stays 6570 with no purchase
        // and rises by one per purchase in these tests; clinic row 2 costs 30, adds 40 health and
        // takes 5 hunger.
        assertSaved(70, 75, 120, 6571);
    }

    @Test
    public void fastfoodCostsCashRaisesHungerAndLowersHealth() {
        player(100, 0, 80, 80);
        HungerActivity screen = start(HungerActivity.class);
        // Food row 3 costs 25, adds 40 hunger and takes 4 health.
        tapRow(screen.foodList, 3);
        assertEquals("$75", text(screen, R.id.text_cash_value));
        assertEquals("120/300", text(screen, R.id.text_hunger));
        assertEquals("76/300", text(screen, R.id.text_health));
        assertSaved(75, 120, 76, 6571);
    }

    @Test
    public void healthAndHungerAreCappedAt300() {
        player(1000, 0, 290, 290);
        // Clinic row 5 costs 200 and health stops at 300 while hunger still drops 3; food row 5
        // then costs 150 and tops hunger at 300.
        tapRow(start(HealthActivity.class).itemList, 5);
        assertSaved(800, 287, 300, 6571);
        tapRow(start(HungerActivity.class).foodList, 5);
        assertSaved(650, 300, 297, 6572);
    }

    @Test
    public void tooLittleCashPointsToTheBankWhenItCouldPay() {
        String bankToast = app.getString(R.string.text_toast_bank);
        String cashToast = app.getString(R.string.text_toast_cash);
        // With 50 cash and 250 banked, clinic row 5 (200) and food row 5 (150) get the bank hint,
        // the row 6 items get the cash hint, and nothing is bought.
        player(50, 250, 80, 80);
        tapRow(start(HealthActivity.class).itemList, 5);
        assertEquals(bankToast, lastToast());
        ListView food = start(HungerActivity.class).foodList;
        tapRow(food, 5);
        assertEquals(bankToast, lastToast());
        tapRow(food, 6);
        assertEquals(cashToast, lastToast());
        tapRow(start(HealthActivity.class).itemList, 6);
        assertEquals(cashToast, lastToast());
        assertSaved(50, 80, 80, 6570);
    }

    @Test
    public void aPurchaseThatEmptiesTheOtherStatKills() {
        // Emptying hunger resets the profile to 0 cash, 80 hunger and 80 health but keeps the
        // name.
        player(0, 0, 5, 100);
        tapRow(start(HealthActivity.class).itemList, 0);
        assertEquals(app.getString(R.string.text_toast_dead_hunger), lastToast());
        assertSaved(0, 80, 80, 6570);
        assertEquals("Ann", profile().userName);
        Intent restart = shadowOf(app).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), restart.getComponent().getClassName());

        player(0, 0, 100, 5);
        tapRow(start(HungerActivity.class).foodList, 0);
        assertEquals(app.getString(R.string.text_toast_dead_health), lastToast());
        assertSaved(0, 80, 80, 6570);
        assertEquals("Ann", profile().userName);

        // Health 33 survives food row 0 and gets the low-health warning instead.
        player(0, 0, 100, 33);
        tapRow(start(HungerActivity.class).foodList, 0);
        assertEquals(app.getString(R.string.text_toast_low_health), lastToast());
    }
}
