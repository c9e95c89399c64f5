/*
 * Collects static helpers for the game's screens and holds the game's progress flags as public
 * static fields shared by the whole process. The load methods open one private preferences file,
 * named by R.string.preference_file_key, and copy each stored key into its field, falling back to
 * a default when the key is absent; saveAchievements and saveWeapons write their groups back under
 * the same keys. The fields hold their declared values until a load method runs, so a load must
 * come before any read that should reflect saved progress. The remaining methods format money and
 * dates, load fonts, hide the keyboard, show the custom toast, restart the game on death, open the
 * store page, share the app and name ad error codes.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralladex.homeless.R;
import com.ralladex.homeless.activities.GameActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@SuppressWarnings("ALL")
public class AppUtils {
    /*
     * FORMAT CURRENCY
     */

    public static String formatCurrency(String mount) {
        // Every "$" is stripped first so the result carries exactly one leading "$", whether or
        // not the input had one; a null argument throws here, before the try block.
        String returnString = mount.replace("$", "");

        try {
            // Both formats use the device's default locale symbols; the decimal pattern keeps at
            // most two fraction digits and rounds in DecimalFormat's default half-even mode, so
            // 2.346 becomes 2.35.
            DecimalFormat decimalFormat = new DecimalFormat("#,###.##");
            // With the separator hidden for whole values, an input such as "12.00" is printed as
            // "12", not "12.".
            decimalFormat.setDecimalSeparatorAlwaysShown(false);
            DecimalFormat intFormat = new DecimalFormat("#,###");

            // Grouping separators are removed before parsing, so in a locale using ',' and '.'
            // both "1,234.5" and "1234.5" parse to 1234.5; text that does not start with a number,
            // such as "abc", makes parse throw and lands in the catch.
            Number n = decimalFormat.parse(
                    returnString.replace(
                            String.valueOf(
                                    decimalFormat.getDecimalFormatSymbols().getGroupingSeparator()), ""));

            // The branch depends on the cleaned input, not on the parsed value: "$1234.5" contains
            // a decimal separator and becomes "$1,234.5", while "1234" takes the integer format
            // and becomes "$1,234".
            if(returnString.contains(String.valueOf(decimalFormat.getDecimalFormatSymbols().getDecimalSeparator()))) {
                returnString = decimalFormat.format(n);
                returnString = "$" + returnString;
            } else {
                returnString = intFormat.format(n);
                returnString = "$" + returnString;
            }
        } catch (Exception e) {
            // On any failure the stripped input is returned unchanged apart from the leading "$",
            // e.g. "abc" gives "$abc".
            returnString = "$" + returnString;
        }

        return returnString;
    }


    /*
     * GET CURRENT DATE AND TIME
     */

    public static String getCurrentDate() {
        // DAY, DATE MONTH YEAR TIME
        Calendar calendar = Calendar.getInstance();
        // Locale.ENGLISH keeps day and month names in English whatever the device language; the
        // time is the device's local time in 24-hour form, and a new formatter is built on each
        // call.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss", Locale.ENGLISH);
        return simpleDateFormat.format(calendar.getTime());
    }


    /*
     * LOAD TYPEFACE
     */

    public static Typeface loadTypeface(Context context, int typefaceType) {
        Typeface typeface;

        // Type 1 gives the bold face, type 2 the 8-bit bold face, and any other value, including
        // 0, the regular face; each call reads the font from assets again, as nothing here caches
        // it.
        switch (typefaceType) {
            case 1:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/caviar_dreams_bold" +
                        ".ttf");
                break;
            case 2:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/8bit-bold.ttf");
                break;
            default:
                typeface = Typeface.createFromAsset(context.getAssets(), "fonts/caviar_dreams" +
                        ".ttf");
                break;
        }

        return typeface;
    }


    /*
     * HIDE KEYBOARD
     */

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // getCurrentFocus returns null when no view in the activity has focus, and then there is
        // no window token to pass, so the method does nothing.
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard up if the user explicitly forced it open.
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    /*
     * HANDLE DEATH
     */

    public static void handleDeath(Activity activity, String deathCause) {
        // Strings and the restart go through the application context; the activity itself is
        // needed only for the toast's layout inflater.
        Context context = activity.getApplicationContext();

        String deathString;

        // A switch on a String throws NullPointerException for null, so deathCause must not be
        // null; any text other than "health" or "hunger" gets the generic death message.
        switch(deathCause) {
            case "health":
                deathString = context.getResources().getString(R.string.text_toast_dead_health);
                break;
            case "hunger":
                deathString = context.getResources().getString(R.string.text_toast_dead_hunger);
                break;
            default:
                deathString = context.getResources().getString(R.string.text_toast_dead);
                break;
        }

        /*
         * SHOW DEATH TOAST
         */

        AppUtils.showToast(activity, Toast.LENGTH_SHORT, 1, deathString);


        /*
         * RESTART THE GAME ACTIVITY
         */

        Intent intent = new Intent(context, GameActivity.class);
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK,
        // otherwise Android throws; the passed activity is not finished here.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }


    /*
     * LOAD ACHIEVEMENTS
     */

    public static void loadAchievements(Context context) {
        // Every load and save method opens this same file in MODE_PRIVATE, so a group's keys must
        // match exactly between its load and save methods.
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(
                        context.getString(R.string.preference_file_key),
                        Context.MODE_PRIVATE);

        // A missing key returns the given default, so on a fresh install every achievement reads
        // as locked and both counters as 0.
        achievement01 = sharedPreferences.getBoolean("SP_ACHIEVEMENTS_01", false);

        achievement02 = sharedPreferences.getBoolean("SP_ACHIEVEMENTS_02", false);
        // The counts are read with getLong because saveAchievements stores them with putLong;
        // reading a key with a different type than it was stored with throws ClassCastException.
        achievement02Count = sharedPreferences.getLong("SP_ACHIEVEMENTS_02_COUNT", 0);

        achievement03 = sharedPreferences.getBoolean("SP_ACHIEVEMENTS_03", false);
        achievement03Count = sharedPreferences.getLong("SP_ACHIEVEMENTS_03_COUNT", 0);

        achievement04 = sharedPreferences.getBoolean("SP_ACHIEVEMENTS_04", false);
        achievement05 = sharedPreferences.getBoolean("SP_ACHIEVEMENTS_05", false);
        achievement06 = sharedPreferences.getBoolean("SP_ACHIEVEMENTS_06", false);
        achievement07 = sharedPreferences.getBoolean("SP_ACHIEVEMENTS_07", false);
        achievement08 = sharedPreferences.getBoolean("SP_ACHIEVEMENTS_08", false);
        achievement09 = sharedPreferences.getBoolean("SP_ACHIEVEMENTS_09", false);
        achievement10 = sharedPreferences.getBoolean("SP_ACHIEVEMENTS_10", false);
        achievement11 = sharedPreferences.getBoolean("SP_ACHIEVEMENTS_11", false);
        achievement12 = sharedPreferences.getBoolean("SP_ACHIEVEMENTS_12", false);
        achievement12Lodging = sharedPreferences.getBoolean("SP_ACHIEVEMENTS_12L", false);
        achievement12Transport = sharedPreferences.getBoolean("SP_ACHIEVEMENTS_12TR", false);
        achievement12Weapon = sharedPreferences.getBoolean("SP_ACHIEVEMENTS_12WE", false);
        achievement12Education = sharedPreferences.getBoolean("SP_ACHIEVEMENTS_12ED", false);
        achievement12CriminalSkills = sharedPreferences.getBoolean("SP_ACHIEVEMENTS_12CS", false);
        achievement12SpecialSkills = sharedPreferences.getBoolean("SP_ACHIEVEMENTS_12SS", false);
    }


    /*
     * LOAD WEAPON SKILLS PREFERENCES
     */

    public static void loadWeaponSkills(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(
                        context.getString(R.string.preference_file_key),
                        Context.MODE_PRIVATE);

        // Each of the six flags reads as false when its key has never been stored.
        noviceWeaponSkills = sharedPreferences.getBoolean("SP_NOVICE_WEAPON_SKILLS", false);
        mobsterWeaponSkills = sharedPreferences.getBoolean("SP_MOBSTER_WEAPON_SKILLS", false);
        hitmanWeaponSkills = sharedPreferences.getBoolean("SP_HITMAN_WEAPON_SKILLS", false);
        pickpocketThiefSkills = sharedPreferences.getBoolean("SP_PICKPOCKET_THIEF_SKILLS", false);
        burglarThiefSkills = sharedPreferences.getBoolean("SP_BURGLAR_THIEF_SKILLS", false);
        masterThiefSkills = sharedPreferences.getBoolean("SP_MASTER_THIEF_SKILLS", false);
    }


    /*
     * LOAD EDUCATION PREFERENCES
     */

    public static void loadEducation(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(
                        context.getString(R.string.preference_file_key),
                        Context.MODE_PRIVATE);

        basicMathematics = sharedPreferences.getBoolean("SP_BASIC_MATHEMATICS", false);
        studyAtSchool = sharedPreferences.getBoolean("SP_STUDY_AT_SCHOOL", false);
        masonryTraining = sharedPreferences.getBoolean("SP_MASONRY_TRAINING", false);
        studyAtCollege = sharedPreferences.getBoolean("SP_STUDY_AT_COLLEGE", false);
        studyAtUniversity = sharedPreferences.getBoolean("SP_STUDY_AT_UNIVERSITY", false);
    }


    /*
     * LOAD HOUSING PREFERENCES
     */

    public static void loadHousing(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(
                        context.getString(R.string.preference_file_key),
                        Context.MODE_PRIVATE);

        // Unlike the field's false initialiser, the default here is true, so after loading, a
        // player with no saved value owns the cardboard box.
        cardboardBox = sharedPreferences.getBoolean("SP_CARDBOARD_BOX", true);
        rentBasement = sharedPreferences.getBoolean("SP_RENT_BASEMENT", false);
        // The rent counts are read as int, unlike the long achievement counts, so these keys must
        // be stored with putInt.
        rentBasementCount = sharedPreferences.getInt("SP_RENT_BASEMENT_COUNT", 0);
        rentApartment = sharedPreferences.getBoolean("SP_RENT_APARTMENT", false);
        rentApartmentCount = sharedPreferences.getInt("SP_RENT_APARTMENT_COUNT", 0);
        buyHouse = sharedPreferences.getBoolean("SP_BUY_HOUSE", false);
        buyCondo = sharedPreferences.getBoolean("SP_BUY_CONDO", false);
        buyMansion = sharedPreferences.getBoolean("SP_BUY_MANSION", false);
    }


    /*
     * LOAD LICENCES PREFERENCES
     */

    public static void loadLicences(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(
                        context.getString(R.string.preference_file_key),
                        Context.MODE_PRIVATE);

        // Licence and learning flags read as false when absent.
        drivingLicence = sharedPreferences.getBoolean("SP_DRIVING_LICENCE", false);
        liquorLicence = sharedPreferences.getBoolean("SP_LIQUOR_LICENCE", false);
        learnBusiness = sharedPreferences.getBoolean("SP_LEARN_BUSINESS", false);
        learnLaws = sharedPreferences.getBoolean("SP_LEARN_LAWS", false);
        learnAccounting = sharedPreferences.getBoolean("SP_LEARN_ACCOUNTING", false);
        learnManagement = sharedPreferences.getBoolean("SP_LEARN_MANAGEMENT", false);
    }


    /*
     * LOAD TRANSPORT PREFERENCES
     */

    public static void loadTransport(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(
                        context.getString(R.string.preference_file_key),
                        Context.MODE_PRIVATE);

        // barefoot likewise defaults to true while every vehicle defaults to false, so a new
        // player starts on foot.
        barefoot = sharedPreferences.getBoolean("SP_BAREFOOT", true);
        shoes = sharedPreferences.getBoolean("SP_SHOES", false);
        bicycle = sharedPreferences.getBoolean("SP_BICYCLE", false);
        car = sharedPreferences.getBoolean("SP_CAR", false);
        truck = sharedPreferences.getBoolean("SP_TRUCK", false);
        townCar = sharedPreferences.getBoolean("SP_TOWN_CAR", false);
        helicopter = sharedPreferences.getBoolean("SP_HELICOPTER", false);
    }


    /*
     * LOAD WEAPONS PREFERENCES
     */

    public static void loadWeapons(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(
                        context.getString(R.string.preference_file_key),
                        Context.MODE_PRIVATE);

        knife = sharedPreferences.getBoolean("SP_KNIFE", false);
        gun = sharedPreferences.getBoolean("SP_GUN", false);
        shotgun = sharedPreferences.getBoolean("SP_SHOTGUN", false);
        rifle = sharedPreferences.getBoolean("SP_RIFLE", false);
        ballisticVest = sharedPreferences.getBoolean("SP_BALLISTIC_VEST", false);
        explosives = sharedPreferences.getBoolean("SP_EXPLOSIVES", false);
    }


    /*
     * OPEN STORE PAGE
    */

    public static void openStorePage(Context context) {
        // The market: scheme is handled by an installed store app; if none can take it,
        // ActivityNotFoundException triggers the web store URL for the same package name.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }


    /*
     * SAVE ACHIEVEMENTS
     */

    public static void saveAchievements(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(
                        context.getString(R.string.preference_file_key),
                        Context.MODE_PRIVATE);

        // Changes are batched in the editor and take effect only at apply.
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean("SP_ACHIEVEMENTS_01", AppUtils.achievement01);

        editor.putBoolean("SP_ACHIEVEMENTS_02", AppUtils.achievement02);
        editor.putLong("SP_ACHIEVEMENTS_02_COUNT", AppUtils.achievement02Count);

        editor.putBoolean("SP_ACHIEVEMENTS_03", AppUtils.achievement03);
        editor.putLong("SP_ACHIEVEMENTS_03_COUNT", AppUtils.achievement03Count);

        editor.putBoolean("SP_ACHIEVEMENTS_04", AppUtils.achievement04);
        editor.putBoolean("SP_ACHIEVEMENTS_05", AppUtils.achievement05);
        editor.putBoolean("SP_ACHIEVEMENTS_06", AppUtils.achievement06);
        editor.putBoolean("SP_ACHIEVEMENTS_07", AppUtils.achievement07);
        editor.putBoolean("SP_ACHIEVEMENTS_08", AppUtils.achievement08);
        editor.putBoolean("SP_ACHIEVEMENTS_09", AppUtils.achievement09);
        editor.putBoolean("SP_ACHIEVEMENTS_10", AppUtils.achievement10);
        editor.putBoolean("SP_ACHIEVEMENTS_11", AppUtils.achievement11);
        editor.putBoolean("SP_ACHIEVEMENTS_12", AppUtils.achievement12);
        editor.putBoolean("SP_ACHIEVEMENTS_12L", AppUtils.achievement12Lodging);
        editor.putBoolean("SP_ACHIEVEMENTS_12TR", AppUtils.achievement12Transport);
        editor.putBoolean("SP_ACHIEVEMENTS_12WE", AppUtils.achievement12Weapon);
        editor.putBoolean("SP_ACHIEVEMENTS_12ED", AppUtils.achievement12Education);
        editor.putBoolean("SP_ACHIEVEMENTS_12CS", AppUtils.achievement12CriminalSkills);
        editor.putBoolean("SP_ACHIEVEMENTS_12SS", AppUtils.achievement12SpecialSkills);

        // apply updates the in-memory preferences at once and writes to disk in the background
        // without reporting success; commit would block and return the result.
        editor.apply();
    }


    /*
     * SAVE WEAPONS
     */

    public static void saveWeapons(Context context) {
        SharedPreferences sharedPreferences = context
                .getSharedPreferences(
                        context.getString(R.string.preference_file_key),
                        Context.MODE_PRIVATE);

        SharedPreferences.Editor editor = sharedPreferences.edit();

        // Only the six weapon flags are written, under the same keys loadWeapons reads.
        editor.putBoolean("SP_KNIFE", AppUtils.knife);
        editor.putBoolean("SP_GUN", AppUtils.gun);
        editor.putBoolean("SP_SHOTGUN", AppUtils.shotgun);
        editor.putBoolean("SP_RIFLE", AppUtils.rifle);
        editor.putBoolean("SP_BALLISTIC_VEST", AppUtils.ballisticVest);
        editor.putBoolean("SP_EXPLOSIVES", AppUtils.explosives);

        editor.apply();
    }


    /*
     * SHARE APP
     */

    public static void shareApp(Context context) {
        String title = context.getResources().getString(R.string.text_share);
        String appName = context.getResources().getString(R.string.app_name);

        // getString with a format argument inserts the app name into the resource's placeholder.
        String subject = context.getResources().getString(R.string.text_share_subject, appName);
        String urlAndroid = "http://play.google.com/store/apps/details?id=" + context.getPackageName();
        // The message is the download text, a space, then the web store link built from the
        // package name.
        String message = context.getResources().getString(R.string.text_share_download, appName) + " " + urlAndroid;

        try {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
            sendIntent.putExtra(Intent.EXTRA_TEXT, message);
            sendIntent.setType("text/plain");
            // The chooser lets the user pick a target app each time, with title as its heading.
            context.startActivity(Intent.createChooser(sendIntent, title));
        } catch (Exception e) {
            // Any failure to start the share is only printed to the log, so the caller gets no
            // signal.
            e.printStackTrace();
        }
    }


    /*
     * SHOW TOAST
     */

    public static void showToast(Activity activity, int toastDuration, int toastIconType, String toastMessage) {

        // INFLATE THE CUSTOM TOAST LAYOUT
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with no parent, since a toast's view is not placed into an existing view
        // hierarchy.
        View layout = inflater.inflate(R.layout.toast_default,
                null);

        // SET THE TOAST ICON
        ImageView imageView = layout.findViewById(R.id.image_toast);

        // Types 1 to 9 pick a specific icon; any other value shows the default icon.
        switch (toastIconType) {
            case 1:
                imageView.setImageResource(R.drawable.img_dead_t);
                break;
            case 2:
                imageView.setImageResource(R.drawable.img_bank_t);
                break;
            case 3:
                imageView.setImageResource(R.drawable.img_cash_t);
                break;
            case 4:
                imageView.setImageResource(R.drawable.img_shop_t);
                break;
            case 5:
                imageView.setImageResource(R.drawable.img_learn_t);
                break;
            case 6:
                imageView.setImageResource(R.drawable.img_info_t);
                break;
            case 7:
                imageView.setImageResource(R.drawable.img_save_t);
                break;
            case 8:
                imageView.setImageResource(R.drawable.img_load_t);
                break;
            case 9:
                imageView.setImageResource(R.drawable.img_unlockables_t);
                break;
            default:
                imageView.setImageResource(R.drawable.img_default_t);
                break;
        }

        // SET THE TOAST MESSAGE
        TextView textView = layout.findViewById(R.id.text_toast);
        textView.setText(toastMessage);

        // CREATE NEW TOAST
        Context context = activity.getApplicationContext();
        // The toast is built on the application context, while its layout came from the activity's
        // inflater.
        Toast toast = new Toast(context);

        // A layout that has just been inflated is not attached to any window, so
        // getWindowVisibility reports GONE and this block runs.
        if(layout.getWindowVisibility()!= View.VISIBLE) {
            // Any duration other than LENGTH_LONG, such as a raw millisecond value of 3000,
            // becomes LENGTH_SHORT.
            if (toastDuration == Toast.LENGTH_LONG)
                toast.setDuration(Toast.LENGTH_LONG);
            else
                toast.setDuration(Toast.LENGTH_SHORT);
        }

        // Centred vertically with zero offsets.
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.setView(layout);
        toast.show();
    }


    /*
     * ADMOB ERROR CODE
     */

    public static String adMobErrorMessage(int code) {
        // Codes 0 to 3 get a fixed AdMob label; any other code, including negatives, returns
        // "ERROR UNSPECIFIED", so the empty initial value is never returned.
        String error ="";

        switch(code) {
            case 0:
                error = "AdMob Internal error";
                break;
            case 1:
                error = "AdMob Invalid request";
                break;
            case 2:
                error = "AdMob Network Error";
                break;
            case 3:
                error = "AdMob No fill";
                break;
            default:
                error = "ERROR UNSPECIFIED";
                break;
        }
        return error;
    }


    /*
     * WEAPON SKILLS PREFERENCES
     */

    public static boolean noviceWeaponSkills = false;
    /**
     * These flags are process-wide; loadWeaponSkills overwrites all six, and they return to false
     * only when a new process starts.
     */
    public static boolean mobsterWeaponSkills = false;
    public static boolean hitmanWeaponSkills = false;
    public static boolean pickpocketThiefSkills = false;
    public static boolean burglarThiefSkills = false;
    public static boolean masterThiefSkills = false;


    /*
     * LICENCES PREFERENCES
     */

    public static boolean drivingLicence = false;
    /**
     * Filled by loadLicences, each reading as false when its key is absent.
     */
    public static boolean liquorLicence = false;
    public static boolean learnBusiness = false;
    public static boolean learnLaws = false;
    public static boolean learnAccounting = false;
    public static boolean learnManagement = false;


    /*
     * ACHIEVEMENTS AND HOUSING PREFERENCES
     */

    public static boolean achievement01 = false;

    /**
     * Each achievement flag pairs with a same-numbered SP_ACHIEVEMENTS key in loadAchievements and
     * saveAchievements.
     */
    public static boolean achievement02 = false;
    /**
     * Long to match the putLong and getLong calls on its count key; achievement03Count follows the
     * same rule.
     */
    public static long achievement02Count = 0;

    public static boolean achievement03 = false;
    public static long achievement03Count = 0;

    public static boolean achievement04 = false;

    public static boolean achievement05 = false;

    public static boolean achievement06 = false;

    public static boolean achievement07 = false;

    public static boolean achievement08 = false;

    public static boolean achievement09 = false;

    public static boolean achievement10 = false;

    public static boolean achievement11 = false;

    public static boolean achievement12 = false;

    public static boolean achievement12Lodging = false;
    /**
     * Starts false, but loadHousing reads it with a default of true, so for a player with nothing
     * saved its value before and after the first load differs.
     */
    public static boolean cardboardBox = false;

    public static boolean achievement12Transport = false;

    public static boolean achievement12Weapon = false;

    public static boolean achievement12Education = false;

    public static boolean rentBasement = false;
    /**
     * Int counters read with getInt, unlike the long achievement counters.
     */
    public static int rentBasementCount = 0;
    public static boolean rentApartment = false;
    public static int rentApartmentCount = 0;
    public static boolean achievement12CriminalSkills = false;

    public static boolean buyHouse = false;
    public static boolean achievement12SpecialSkills = false;

    public static boolean buyCondo = false;

    public static boolean buyMansion = false;


    /*
     * TRANSPORT PREFERENCES
     */

    public static boolean barefoot = false;
    /**
     * barefoot above starts false here but loads as true by default; the other transport flags are
     * false both before and after a load with nothing saved.
     */
    public static boolean shoes = false;
    public static boolean bicycle = false;
    public static boolean car = false;
    public static boolean truck = false;
    public static boolean townCar = false;
    public static boolean helicopter = false;


    /*
     * WEAPONS PREFERENCES
     */

    public static boolean knife = false;
    public static boolean gun = false;
    public static boolean shotgun = false;
    public static boolean rifle = false;
    public static boolean ballisticVest = false;
    public static boolean explosives = false;


    /*
     * EDUCATION PREFERENCES
     */

    public static boolean basicMathematics = false;
    /**
     * Filled by loadEducation; every flag reads as false when its key is absent.
     */
    public static boolean studyAtSchool = false;
    public static boolean masonryTraining = false;
    public static boolean studyAtCollege = false;
    public static boolean studyAtUniversity = false;
}
