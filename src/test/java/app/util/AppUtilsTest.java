/*
 * Exercises AppUtils' static state and helpers under Robolectric: achievement and weapon flags
 * written to preferences and read back, currency text, the date string and typefaces, and the
 * custom toast's icon, text and length. GameTestBase reloads the flags from fresh preferences
 * before each test, so each test starts from the stored defaults.
 */
package app.util;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.Toast;

import com.ralladex.homeless.GameTestBase;
import com.ralladex.homeless.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AppUtilsTest extends GameTestBase {
    @Test
    public void achievementsSaveAndLoadBack() {
        AppUtils.achievement01 = true;
        AppUtils.achievement02Count = 7;
        AppUtils.achievement09 = true;
        AppUtils.achievement12SpecialSkills = true;
        AppUtils.saveAchievements(app);
        // Clearing the fields after saving proves that the later load restores them from
        // preferences rather than leaving them as they were.
        AppUtils.achievement01 = AppUtils.achievement09 = AppUtils.achievement12SpecialSkills = false;
        AppUtils.achievement02Count = 0;
        // This flag is set without being saved, so the load must overwrite it with the stored
        // false.
        AppUtils.achievement06 = true;
        AppUtils.loadAchievements(app);
        assertTrue(AppUtils.achievement01 && AppUtils.achievement09 && AppUtils.achievement12SpecialSkills);
        assertEquals(7, AppUtils.achievement02Count);
        assertFalse(AppUtils.achievement06 || AppUtils.achievement12Lodging);
    }

    @Test
    public void weaponsSaveAndLoadBackAndDefaultsOwnBoxAndBarefoot() {
        // Fresh preferences load the cardboard box and bare feet as owned and everything else as
        // not owned.
        assertTrue(AppUtils.cardboardBox && AppUtils.barefoot);
        assertFalse(AppUtils.rentBasement || AppUtils.shoes || AppUtils.studyAtSchool || AppUtils.drivingLicence);
        AppUtils.gun = AppUtils.explosives = true;
        AppUtils.saveWeapons(app);
        AppUtils.gun = AppUtils.explosives = false;
        AppUtils.knife = true;
        AppUtils.loadWeapons(app);
        assertTrue(AppUtils.gun && AppUtils.explosives);
        assertFalse(AppUtils.knife || AppUtils.shotgun || AppUtils.rifle || AppUtils.ballisticVest);
    }

    @Test
    public void formatCurrency() {
        assertEquals("$1,234,567", AppUtils.formatCurrency("1234567"));
        assertEquals("$0", AppUtils.formatCurrency("0"));
        // Input that already carries the dollar sign and grouping comes back unchanged, "12.50"
        // loses its trailing zero, and text that isn't a number still gets the dollar prefix.
        assertEquals("$20,000", AppUtils.formatCurrency("$20,000"));
        assertEquals("$12.5", AppUtils.formatCurrency("12.50"));
        assertEquals("$FREE", AppUtils.formatCurrency("FREE"));
    }

    @Test
    public void currentDateAndTypefaces() {
        // The date reads as a short day name, a comma, the day of month, a short month name, a
        // four-digit year and a time made of two-digit parts.
        assertTrue(AppUtils.getCurrentDate(),
                AppUtils.getCurrentDate().matches("[A-Z][a-z]{2}, \\d{1,2} [A-Z][a-z]{2} \\d{4} \\d{2}:\\d{2}:\\d{2}"));
        for (int type = 0; type <= 2; type++) {
            assertNotNull(AppUtils.loadTypeface(app, type));
        }
    }

    @Test
    public void showToastSetsIconTextAndLength() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The (1, 9) call gives the unlockables icon and a long toast, and the (0, 0) call below
        // gives the default icon and a short one.
        AppUtils.showToast(activity, 1, 9, "Hello");
        assertEquals("Hello", lastToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        ImageView icon = ShadowToast.getLatestToast().getView().findViewById(R.id.image_toast);
        assertEquals(R.drawable.img_unlockables_t, shadowOf(icon.getDrawable()).getCreatedFromResId());
        AppUtils.showToast(activity, 0, 0, "Bye");
        icon = ShadowToast.getLatestToast().getView().findViewById(R.id.image_toast);
        assertEquals(R.drawable.img_default_t, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
    }
}
