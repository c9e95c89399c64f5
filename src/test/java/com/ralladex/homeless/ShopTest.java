/*
 * Checks the buy screens for lodging, transport and weapons and, in one test, the learning
 * screens, through their ListViews. Each test seeds cash and owned flags, opens a screen with
 * open, taps rows with tapRow, and then reads the toast, the shown cash, the saved profile and the
 * SP_ flags in shared preferences. redraw and price call the adapter's getView directly. This lets
 * a test read a row's price, or see the static owned flags in AppUtils set again from prefs.
 */
package com.ralladex.homeless;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralladex.homeless.activities.learn.CriminalSkillsActivity;
import com.ralladex.homeless.activities.learn.EducationActivity;
import com.ralladex.homeless.activities.learn.SpecialSkillsActivity;
import com.ralladex.homeless.activities.shop.LodgingActivity;
import com.ralladex.homeless.activities.shop.TransportActivity;
import com.ralladex.homeless.activities.shop.WeaponActivity;

import org.junit.Test;

import app.data.UserProfile;
import app.util.AppUtils;

import static org.junit.Assert.*;

public class ShopTest extends GameTestBase {

    // the adapter reloads the owned flags from prefs when it draws a row
    private static View redraw(ListView list, int pos) {
        return list.getAdapter().getView(pos, null, list);
    }

    /**
     * Reads the price label of a freshly built row at pos.
     */
    private static String price(ListView list, int pos) {
        return ((TextView) redraw(list, pos).findViewById(R.id.item_price)).getText().toString();
    }

    @Test
    public void lodgingBuyHouse() {
        // Cash 25000 minus the $20,000 house price, which price reads at row 3, leaves the $5,000
        // asserted next.
        ListView list = open(LodgingActivity.class, R.id.list_lodging, 25000, 0);
        tapRow(list, 3);
        assertEquals("You now own: a house", lastToast());
        assertEquals("$5,000", text(screen, R.id.text_cash_value));
        UserProfile p = profile();
        assertEquals(5000, p.cash);
        assertEquals(6571, p.age);
        assertEquals("Buy house", p.lodging);
        // Clearing the static flag first means a true value afterwards can only come from the
        // redraw.
        AppUtils.buyHouse = false;
        redraw(list, 3);
        assertTrue(AppUtils.buyHouse);
    }

    @Test
    public void lodgingRentalsAddThirtyDaysAndBoxIsFree() {
        // With 300 cash, two basement rents at $100 each leave 100, and each rent adds 30 days to
        // SP_RENT_BASEMENT_COUNT, giving 30 then 60; the free box at row 0 then leaves cash at
        // 100.
        ListView list = open(LodgingActivity.class, R.id.list_lodging, 300, 0);
        assertEquals("FREE", price(list, 0));
        assertEquals("$100 /m", price(list, 1));
        assertEquals("$20,000", price(list, 3));
        tapRow(list, 1);
        assertEquals("You have 30 days of basement", lastToast());
        tapRow(list, 1);
        assertEquals("You have 60 days of basement", lastToast());
        assertEquals(60, prefs().getInt("SP_RENT_BASEMENT_COUNT", 0));
        assertTrue(prefs().getBoolean("SP_RENT_BASEMENT", false));
        assertEquals("Rent basement", profile().lodging);
        tapRow(list, 0);
        assertEquals(100, profile().cash);
        assertEquals("$100", text(screen, R.id.text_cash_value));
    }

    @Test
    public void lodgingLastItemCompletesCategoryAndOverallAchievement() {
        // Every other lodging item and the five other category achievements are already owned, so
        // buying the mansion is the last step for both the lodging achievement 12L and the overall
        // 12.
        own("SP_RENT_BASEMENT", "SP_RENT_APARTMENT", "SP_BUY_HOUSE", "SP_BUY_CONDO", "SP_ACHIEVEMENTS_12TR",
                "SP_ACHIEVEMENTS_12WE", "SP_ACHIEVEMENTS_12ED", "SP_ACHIEVEMENTS_12CS", "SP_ACHIEVEMENTS_12SS");
        ListView list = open(LodgingActivity.class, R.id.list_lodging, 250000, 0);
        assertFalse(prefs().getBoolean("SP_ACHIEVEMENTS_12L", false));
        tapRow(list, 5);
        assertEquals("Buy mansion", profile().lodging);
        assertTrue(prefs().getBoolean("SP_ACHIEVEMENTS_12L", false));
        assertTrue(prefs().getBoolean("SP_ACHIEVEMENTS_12", false));
    }

    @Test
    public void transportVehicleHelicopterAndCategoryAchievements() {
        own("SP_SHOES", "SP_BICYCLE", "SP_TRUCK", "SP_TOWN_CAR");
        ListView list = open(TransportActivity.class, R.id.list_transport, 200000, 0);
        // The toast names the car, yet profile transport stays "Town car", which was already
        // owned. Achievement 06 comes with the car, while 09 and the transport category 12TR wait
        // for the helicopter.
        tapRow(list, 3);
        assertEquals("You now own: Car", lastToast());
        assertEquals("Town car", profile().transport);
        assertTrue(prefs().getBoolean("SP_ACHIEVEMENTS_06", false));
        assertFalse(prefs().getBoolean("SP_ACHIEVEMENTS_09", false));
        assertFalse(prefs().getBoolean("SP_ACHIEVEMENTS_12TR", false));
        tapRow(list, 6);
        assertEquals("Helicopter", profile().transport);
        assertTrue(prefs().getBoolean("SP_ACHIEVEMENTS_09", false));
        assertTrue(prefs().getBoolean("SP_ACHIEVEMENTS_12TR", false));
        // Row 0 is the shoes, already owned; the expected 47000 is what remains of 200000 after
        // all three taps.
        tapRow(list, 0);
        assertEquals(47000, profile().cash);
        AppUtils.helicopter = false;
        redraw(list, 6);
        assertTrue(AppUtils.helicopter);
    }

    @Test
    public void weaponBuyThenLastOneCompletesCategory() {
        // With 20050 cash the knife costs 50, leaving 20000, and the explosives at row 5 cost
        // exactly that, leaving $0.
        ListView list = open(WeaponActivity.class, R.id.list_weapon, 20050, 0);
        tapRow(list, 0);
        assertEquals("You now own: Knife", lastToast());
        assertEquals("Knife", profile().weapon);
        assertEquals(20000, profile().cash);
        AppUtils.knife = false;
        redraw(list, 0);
        assertTrue(AppUtils.knife);
        assertFalse(prefs().getBoolean("SP_ACHIEVEMENTS_12WE", false));
        // The weapon category achievement 12WE stays unset until every other weapon is owned and
        // the last one is bought.
        own("SP_GUN", "SP_SHOTGUN", "SP_RIFLE", "SP_BALLISTIC_VEST");
        tapRow(list, 5);
        assertEquals("Explosives", profile().weapon);
        assertEquals("$0", text(screen, R.id.text_cash_value));
        assertTrue(prefs().getBoolean("SP_ACHIEVEMENTS_12WE", false));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aPurchaseWithAnEmptyStatKillsOnEveryBuyScreen() {
        // Each entry holds the screen class, its list id and the row to tap.
        Object[][] screens = {{LodgingActivity.class, R.id.list_lodging, 3}, {TransportActivity.class, R.id.list_transport, 1},
                {WeaponActivity.class, R.id.list_weapon, 0}, {EducationActivity.class, R.id.list_education, 0},
                {CriminalSkillsActivity.class, R.id.list_criminal_skills, 0},
                {SpecialSkillsActivity.class, R.id.list_special_skills, 0}};
        for (int i = 0; i < screens.length; i++) {
            UserProfile player = new UserProfile();
            player.userName = "Ann";
            player.cash = 100000;
            // Even entries start with hunger 0 and odd ones with health -2, so both kinds of empty
            // stat are tried; cash 100000 covers every tapped price.
            player.hunger = i % 2 == 0 ? 0 : 100;
            player.health = i % 2 == 0 ? 100 : -2;
            saveProfile(player);
            Activity buy = start((Class<? extends Activity>) screens[i][0]);
            tapRow(buy.findViewById((int) screens[i][1]), (int) screens[i][2]);
            // The screen's class name is the assertion message, so a failure names the screen.
            // After death the profile is reset to cash 0, hunger and health 80 and age 6570, while
            // the user name survives.
            assertEquals(buy.getClass().getName(), app.getString(i % 2 == 0
                    ? R.string.text_toast_dead_hunger : R.string.text_toast_dead_health), lastToast());
            assertSaved(0, 80, 80, 6570);
            assertEquals("Ann", profile().userName);
        }
    }

    @Test
    public void tooLittleCashBuysNothing() {
        // Cash 50 covers none of the three tapped items. Lodging and weapons answer with the
        // text_toast_bank message and transport with text_toast_cash. No owned flag is written,
        // and neither the stored nor the shown cash changes.
        ListView list = open(LodgingActivity.class, R.id.list_lodging, 50, 500);
        tapRow(list, 2);
        assertEquals(app.getString(R.string.text_toast_bank), lastToast());
        list = open(TransportActivity.class, R.id.list_transport, 50, 500);
        tapRow(list, 3);
        assertEquals(app.getString(R.string.text_toast_cash), lastToast());
        list = open(WeaponActivity.class, R.id.list_weapon, 50, 500);
        tapRow(list, 1);
        assertEquals(app.getString(R.string.text_toast_bank), lastToast());
        assertFalse(prefs().contains("SP_RENT_APARTMENT") || prefs().contains("SP_CAR") || prefs().contains("SP_GUN"));
        assertEquals(50, profile().cash);
        assertEquals("$50", text(screen, R.id.text_cash_value));
    }
}
