/*
 * Buys courses on the three learn screens through their list rows and checks the toast, the cash
 * shown and saved, the profile's skill text, the owned flags in preferences and the category
 * achievements. open() first saves a player with the given cash and bank, and own() presets flags
 * so that a single tap can complete a category.
 */
package com.ralladex.homeless;

import android.widget.ListView;

import com.ralladex.homeless.activities.learn.CriminalSkillsActivity;
import com.ralladex.homeless.activities.learn.EducationActivity;
import com.ralladex.homeless.activities.learn.SpecialSkillsActivity;

import org.junit.Test;

import app.data.UserProfile;
import app.util.AppUtils;

import static org.junit.Assert.*;

public class LearnTest extends GameTestBase {

    @Test
    public void educationBuyBasicMathematics() {
        ListView list = open(EducationActivity.class, R.id.list_education, 1000, 0);
        tapRow(list, 0);
        assertEquals("You learned: Basic mathematics", lastToast());
        // Basic mathematics costs 100: 1000 - 100 leaves $900 both on screen and in the profile.
        assertEquals("$900", text(screen, R.id.text_cash_value));
        UserProfile p = profile();
        assertEquals(900, p.cash);
        assertEquals(6571, p.age);
        assertEquals("Basic mathematics", p.education);
        assertTrue(prefs().getBoolean("SP_ACHIEVEMENTS_01", false));
        // Clearing the static flag and rebuilding row 0 shows that building a row reloads
        // ownership from preferences.
        AppUtils.basicMathematics = false;
        list.getAdapter().getView(0, null, list);
        assertTrue(AppUtils.basicMathematics);
    }

    @Test
    public void schoolAndCollegePersistApartAndCompleteCategory() {
        // With these three owned, buying school (row 1) and college (row 3) covers the category,
        // so the achievement waits for the second purchase.
        own("SP_BASIC_MATHEMATICS", "SP_MASONRY_TRAINING", "SP_STUDY_AT_UNIVERSITY");
        ListView list = open(EducationActivity.class, R.id.list_education, 5500, 0);
        tapRow(list, 1);
        // Reloading from preferences checks that school and college are stored under separate
        // keys.
        AppUtils.loadEducation(app);
        assertTrue(AppUtils.studyAtSchool);
        assertFalse(AppUtils.studyAtCollege);
        // The education text stays on the owned university course rather than the school just
        // bought.
        assertEquals("Study at university", profile().education);
        assertFalse(prefs().getBoolean("SP_ACHIEVEMENTS_12ED", false));
        tapRow(list, 3);
        AppUtils.loadEducation(app);
        assertTrue(AppUtils.studyAtSchool);
        assertTrue(AppUtils.studyAtCollege);
        assertTrue(prefs().getBoolean("SP_ACHIEVEMENTS_12ED", false));
    }

    @Test
    public void criminalNoviceTierThenAllSix() {
        ListView list = open(CriminalSkillsActivity.class, R.id.list_criminal_skills, 8300, 0);
        tapRow(list, 0);
        assertEquals("You learned: Novice weapon skills", lastToast());
        assertEquals("Novice weapon skills", profile().criminalSkills);
        assertTrue(prefs().getBoolean("SP_NOVICE_WEAPON_SKILLS", false));
        // With four more skills owned, buying row 5 makes six and sets the category achievement;
        // the two purchases use up all 8300.
        own("SP_MOBSTER_WEAPON_SKILLS", "SP_HITMAN_WEAPON_SKILLS", "SP_PICKPOCKET_THIEF_SKILLS",
                "SP_BURGLAR_THIEF_SKILLS");
        tapRow(list, 5);
        // "Master thief thief skills" is the exact stored text.
        assertEquals("Master thief thief skills", profile().criminalSkills);
        assertEquals(0, profile().cash);
        assertTrue(prefs().getBoolean("SP_ACHIEVEMENTS_12CS", false));
    }

    @Test
    public void specialLicenceCoursesAndAllSix() {
        ListView list = open(SpecialSkillsActivity.class, R.id.list_special_skills, 50000, 0);
        tapRow(list, 0);
        // Licence rows toast "You now own" while course rows toast "You learned".
        assertEquals("You now own: Driving license", lastToast());
        assertEquals("Driving license", profile().specialSkills);
        tapRow(list, 2);
        assertEquals("You learned business", lastToast());
        assertEquals("Learn business", profile().specialSkills);
        assertFalse(prefs().getBoolean("SP_ACHIEVEMENTS_12SS", false));
        own("SP_LIQUOR_LICENCE", "SP_LEARN_LAWS", "SP_LEARN_ACCOUNTING");
        tapRow(list, 5);
        assertEquals("Learn management", profile().specialSkills);
        // The three purchases cost 50000 - 19700 = 30300 in total.
        assertEquals(19700, profile().cash);
        assertTrue(prefs().getBoolean("SP_ACHIEVEMENTS_12SS", false));
        assertTrue(prefs().getBoolean("SP_DRIVING_LICENCE", false) && prefs().getBoolean("SP_LEARN_BUSINESS", false));
    }

    @Test
    public void tooLittleCashLearnsNothing() {
        // Cash 50 with 1000 in the bank: the education and special rows answer with the bank
        // message, and the criminal row answers with the cash message.
        ListView list = open(EducationActivity.class, R.id.list_education, 50, 1000);
        tapRow(list, 1);
        assertEquals(app.getString(R.string.text_toast_bank), lastToast());
        list = open(CriminalSkillsActivity.class, R.id.list_criminal_skills, 50, 1000);
        tapRow(list, 2);
        assertEquals(app.getString(R.string.text_toast_cash), lastToast());
        list = open(SpecialSkillsActivity.class, R.id.list_special_skills, 50, 1000);
        tapRow(list, 1);
        assertEquals(app.getString(R.string.text_toast_bank), lastToast());
        // A refused purchase stores no owned flag and leaves the cash at 50.
        assertFalse(prefs().contains("SP_STUDY_AT_SCHOOL") || prefs().contains("SP_HITMAN_WEAPON_SKILLS")
                || prefs().contains("SP_LIQUOR_LICENCE"));
        assertEquals(50, profile().cash);
        assertEquals("$50", text(screen, R.id.text_cash_value));
    }
}
