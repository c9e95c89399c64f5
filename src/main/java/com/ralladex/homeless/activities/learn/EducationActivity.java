/*
 * Shows a shop screen where the player spends cash on education courses and updates the saved
 * player profile after each purchase. onCreate reads the profile as JSON from the app's private
 * preference file, fills the cash, bank, hunger and health views, and binds two parallel resource
 * arrays of course names and prices to the list. Tapping a row calls learn, which deducts the
 * price, sets the matching AppUtils course flag, recomputes the education title and achievements,
 * and writes the flags and the profile JSON back to that same preference file. Banner and
 * interstitial ads and a Firebase analytics event are set up in onCreate and again on every
 * onResume.
 */
package com.ralladex.homeless.activities.learn;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.shared.common.helpers.SharedHelpers;
import app.data.UserProfile;
import app.pager.ItemBoolListAdapter;
import app.ui.listeners.learn.EducationLongClickListener;
import app.util.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralladex.homeless.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EducationActivity extends AppCompatActivity {

    public final String tag = EducationActivity.class.getSimpleName();
    public ProgressBar healthBar;
    public ProgressBar hungerBar;
    public TextView cashValue;
    public TextView bankValue;
    public TextView cashLabel;
    public TextView bankLabel;
    public TextView hungerTitle;
    public TextView healthTitle;
    public TextView healthText;
    public TextView hungerText;
    public ListView educationList;
    public Button backButton;
    /**
     * Both lists are replaced in onCreate by fixed-size lists from resources, and they are read by
     * the same row position, so the two arrays must have equal length and matching order.
     */
    public List<String> educationNames = new ArrayList<>();
    public List<String> educationPrices = new ArrayList<>();
    public AdView adView;
    public InterstitialAd interstitialAd;
    public Bundle eventBundle;
    public FirebaseAnalytics analytics;
    public ItemBoolListAdapter educationAdapter;
    /**
     * Loaded in onCreate, changed in place by learn, and written back as JSON by saveUserData.
     */
    public UserProfile userData;

    /**
     * Writes the whole profile as one JSON string under the key that onCreate reads; a null
     * profile is saved as a fresh default one, so the key always holds parseable JSON.
     */
    public void saveUserData () {
        SharedPreferences sharedPref = this.getApplicationContext().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEdit = sharedPref.edit();
        if (userData != null) {
            prefsEdit.putString("packageName.SP_USER", new Gson().toJson(userData));
        } else {
            prefsEdit.putString("packageName.SP_USER", new Gson().toJson(new UserProfile()));
        }
        prefsEdit.apply();
    }

    /**
     * Has the View-argument signature that a layout onClick attribute needs, and simply routes to
     * the back handling.
     */
    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(tag, "onCreate");

        analytics = FirebaseAnalytics.getInstance(this);

        setContentView(R.layout.activity_education);

        // A missing key falls back to the empty string, which is treated as a first run and yields
        // a default profile instead of parsing.
        SharedPreferences sharedPref = this.getApplicationContext().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);

        String userString = sharedPref.getString("packageName.SP_USER", "");
        if (!userString.equals("")) {
            userData = SharedHelpers.fromJson(userString, UserProfile.class);
        } else {
            userData = new UserProfile();
        }
        Log.e(tag, userData.toString());

        cashLabel = findViewById(R.id.text_cash);
        bankLabel = findViewById(R.id.text_bank);

        cashLabel.setTypeface(AppUtils.loadTypeface(this, 1));
        bankLabel.setTypeface(AppUtils.loadTypeface(this, 1));

        cashLabel.setText(getString(R.string.text_cash));
        bankLabel.setText(getString(R.string.text_bank));

        String cash = AppUtils.formatCurrency(String.valueOf(userData.cash));
        String bank = AppUtils.formatCurrency(String.valueOf(userData.bank));

        cashValue = findViewById(R.id.text_cash_value);
        bankValue = findViewById(R.id.text_bank_value);

        cashValue.setTypeface(AppUtils.loadTypeface(this, 0));
        bankValue.setTypeface(AppUtils.loadTypeface(this, 0));

        cashValue.setText(AppUtils.formatCurrency(cash));
        bankValue.setText(AppUtils.formatCurrency(bank));

        hungerTitle = findViewById(R.id.text_hunger_title);
        healthTitle = findViewById(R.id.text_health_title);

        hungerText = findViewById(R.id.text_hunger);
        healthText = findViewById(R.id.text_health);

        hungerTitle.setTypeface(AppUtils.loadTypeface(this, 1));
        healthTitle.setTypeface(AppUtils.loadTypeface(this, 1));

        hungerText.setTypeface(AppUtils.loadTypeface(this, 1));
        healthText.setTypeface(AppUtils.loadTypeface(this, 1));

        healthBar = findViewById(R.id.pb_health);
        hungerBar = findViewById(R.id.pb_hunger);

        // The displayed numbers are clamped to 0..300: hunger 350 shows as 300, and -5 shows as 0.
        // The progress bars below still receive the raw unclamped values.
        String hunger = (userData.hunger >= 300) ? String.valueOf(300) : (userData.hunger <= 0) ? "0" : String.valueOf(userData.hunger);
        String health = (userData.health >= 300) ? String.valueOf(300) : (userData.health <= 0) ? "0" : String.valueOf(userData.health);

        String hungerRatio = SharedHelpers.joinRatio(hunger, "/", 300);
        String healthRatio = SharedHelpers.joinRatio(health, "/", 300);

        hungerText.setText(hungerRatio);
        hungerBar.setProgress(userData.hunger);

        healthText.setText(healthRatio);
        healthBar.setProgress(userData.health);

        educationNames = Arrays.asList(getResources().getStringArray(R.array.array_education));
        educationPrices = Arrays.asList(getResources().getStringArray(R.array.array_education_price));

        educationAdapter = new ItemBoolListAdapter(this, educationNames, educationPrices, userData.cash);
        educationList = findViewById(R.id.list_education);
        educationList.setAdapter(educationAdapter);
        // The clicked position indexes both parallel lists, so row 2 buys the third name at the
        // third price.
        educationList.setOnItemClickListener(
            (parent, view, position, id) -> learn(educationPrices.get(position), educationNames.get(position))
        );
        // Long presses are consumed so they do not trigger a purchase
        educationList.setOnItemLongClickListener(EducationLongClickListener.INSTANCE);

        backButton = findViewById(R.id.button_back);
        backButton.setTypeface(AppUtils.loadTypeface(getApplicationContext(), 1));

        // Called here and again in onResume, so each resume installs a new listener and sends a
        // new load request.
        setupBannerAd();

        setupInterstitialAd();
    }

    /**
     * Returning true tells Android the long press was handled, so no click follows it.
     */
    public static boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(tag, "onDestroy");
        // The banner may not be set up yet if onCreate failed before setupBannerAd, hence the null
        // check.
        if (adView != null) {
            adView.destroy();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up arrow finishes the screen the same way as the back button.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        Log.d(tag, "onPause");

        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        Log.d(tag, "onResume");

        // Reloads the achievement flags on every resume, so learn starts from the saved state
        // before it sets any more flags.
        AppUtils.loadAchievements(this);

        if (adView != null) {
            adView.resume();
        }

        setupBannerAd();
        setupInterstitialAd();

        // Logs a select-item event on each resume, using the class name as both the item id and
        // the content type.
        eventBundle = new Bundle();
        eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, tag);
        eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, tag);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventBundle);
    }

    /**
     * Hides the banner when loading fails and shows it once an ad arrives, so a failed banner
     * takes up no space.
     */
    public void setupBannerAd() {
        adView = findViewById(R.id.ad_view);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                Log.d(tag, "AdMob Banner Ad Clicked");
                eventBundle = new Bundle();
                eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "AdMob Banner Ad Clicked");
                eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AdMob Banner Ad Clicked");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventBundle);
            }

            @Override
            public void onAdClosed() {
                Log.d(tag, "AdMob Banner Ad Closed");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                SharedHelpers.logWithCode(errorCode, SharedHelpers.builderOf("AdMob Banner Ad Failed To Load: "), tag);
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(tag, "AdMob Banner Ad Left Application");
            }

            @Override
            public void onAdLoaded() {
                Log.e(tag, "AdMob Banner Ad Loaded");
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {
                Log.d(tag, "AdMob Banner Ad Opened");
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Builds a new interstitial on each call and requests an ad unless one is already loading or
     * loaded.
     */
    public void setupInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                Log.d(tag, "Interstitial Ad Clicked");
                eventBundle = new Bundle();
                eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Interstitial Ad Clicked");
                eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Interstitial Ad Clicked");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventBundle);
            }

            @Override
            public void onAdClosed() {
                Log.d(tag, "Interstitial Ad Closed");
                // Requests the next ad as soon as one closes, so a later unmatched course purchase
                // can show one.
                SharedHelpers.requestAd(interstitialAd);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                SharedHelpers.logWithCode(i, SharedHelpers.builderOf("Interstitial Ad Failed To Load: "), tag);
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(tag, "Interstitial Ad Left Application");
            }

            @Override
            public void onAdLoaded() {
                Log.d(tag, "Interstitial Ad Loaded");
            }

            @Override
            public void onAdOpened() {
                Log.d(tag, "Interstitial Ad Opened");
            }
        });

        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            SharedHelpers.requestAd(interstitialAd);
        }
    }

    // Pays for the chosen course from cash, records it and saves the profile
    public void learn(String itemPrice, String itemName) {
        // Strips the dollar sign and spaces before parsing, so "$ 250" becomes "250". Any other
        // character, such as a comma, makes Long.parseLong throw NumberFormatException.
        String basePrice = itemPrice.replace("$", "").replace(" ", "");
        long cash = userData.cash;
        long bank = userData.bank;
        int age = userData.age;
        int hunger = userData.hunger;
        int health = userData.health;

        // The price is paid only from cash; the bank balance is checked only to choose which
        // refusal message to show.
        if (cash >= Long.parseLong(basePrice)) {
            cash = cash - Long.parseLong(basePrice);

            // Removes the trailing " •" marker from the list label, so the name must then exactly
            // match one of the case labels below.
            String item = itemName.replace(" \u2022", "");

            // Runs before the switch sets the flag for the chosen course; the flags are then read
            // back below to pick the education title and achievements.
            AppUtils.loadEducation(this);

            switch (item) {
                case "Basic mathematics":
                    AppUtils.basicMathematics = true;
                    AppUtils.showToast(this, Toast.LENGTH_SHORT, 5, getString(R.string.text_learn, item));
                    break;
                case "Study at school":
                    AppUtils.studyAtSchool = true;
                    AppUtils.showToast(this, Toast.LENGTH_SHORT, 5, getString(R.string.text_learn, item));
                    break;
                case "Masonry training":
                    AppUtils.masonryTraining = true;
                    AppUtils.showToast(this, Toast.LENGTH_SHORT, 5, getString(R.string.text_learn, item));
                    break;
                case "Study at college":
                    AppUtils.studyAtCollege = true;
                    AppUtils.showToast(this, Toast.LENGTH_SHORT, 5, getString(R.string.text_learn, item));
                    break;
                case "Study at university":
                    AppUtils.studyAtUniversity = true;
                    AppUtils.showToast(this, Toast.LENGTH_SHORT, 5, getString(R.string.text_learn, item));
                    break;
                // Any name with no case still costs the price and goes through all the steps
                // below, but sets no course flag.
                default:
                    // Unrecognised course: show an interstitial if one is ready
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    break;
            }

            // Only the upper cap of 300 is applied here; zero or negative values are left for the
            // death check further down.
            hunger = (hunger >= 300) ? 300 : hunger;
            health = (health >= 300) ? 300 : health;

            String hungerRatio = SharedHelpers.formatRatio(hunger, "/", 300);
            String healthRatio = SharedHelpers.formatRatio(health, "/", 300);

            hungerText.setText(hungerRatio);
            healthText.setText(healthRatio);
            hungerBar.setProgress(hunger);
            healthBar.setProgress(health);

            // Updates the cash label from the local value before that value is stored in the
            // profile.
            SharedHelpers.setCashText(cash, cashValue);

            userData.hunger = hunger;
            userData.health = health;
            // Each purchase ages the player by one, and the pre-increment stores the new value:
            // age 20 becomes 21.
            userData.age = ++age;
            userData.cash = cash;

            // Rent counters are rewritten only while they are positive, and they are set from the
            // AppUtils counts minus one.
            if (userData.rentBasementDays > 0) {
                userData.rentBasementDays = AppUtils.rentBasementCount - 1;
            }

            if (userData.rentApartmentDays > 0) {
                userData.rentApartmentDays = AppUtils.rentApartmentCount - 1;
            }

            // The highest course studied wins. With school and college both true, index 3 of
            // array_education gives the title. This assumes the array lists the five courses in
            // the order of these checks.
            if (AppUtils.studyAtUniversity) {
                userData.education = getResources().getStringArray(R.array.array_education)[4].replace(" \u2022", "");
            } else if (AppUtils.studyAtCollege) {
                userData.education = getResources().getStringArray(R.array.array_education)[3].replace(" \u2022", "");
            } else if (AppUtils.masonryTraining) {
                userData.education = getResources().getStringArray(R.array.array_education)[2].replace(" \u2022", "");
            } else if (AppUtils.studyAtSchool) {
                userData.education = getResources().getStringArray(R.array.array_education)[1].replace(" \u2022", "");
            } else if (AppUtils.basicMathematics) {
                userData.education = getResources().getStringArray(R.array.array_education)[0].replace(" \u2022", "");
            }

            educationAdapter.notifyDataSetChanged();

            SharedPreferences sharedPref = this.getApplicationContext().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
            SharedPreferences.Editor prefsEdit = sharedPref.edit();

            // Any single course earns the first achievement.
            if (AppUtils.basicMathematics || AppUtils.studyAtSchool || AppUtils.masonryTraining || AppUtils.studyAtCollege || AppUtils.studyAtUniversity) {
                AppUtils.achievement01 = true;
                AppUtils.saveAchievements(this);
            }

            // All five courses together set the education part of the combined achievement.
            if (AppUtils.basicMathematics
                && AppUtils.studyAtSchool
                && AppUtils.masonryTraining
                && AppUtils.studyAtCollege
                && AppUtils.studyAtUniversity) {
                AppUtils.achievement12Education = true;
                AppUtils.saveAchievements(this);
            }

            // The combined achievement needs all six category flags, so it is set on the purchase
            // that completes the last category.
            if (AppUtils.achievement12Lodging && AppUtils.achievement12Transport
                && AppUtils.achievement12Weapon && AppUtils.achievement12Education
                && AppUtils.achievement12CriminalSkills && AppUtils.achievement12SpecialSkills) {
                AppUtils.achievement12 = true;
                AppUtils.saveAchievements(this);
            }

            prefsEdit.apply();

            SharedPreferences sharedPrefForBool = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
            SharedPreferences.Editor editSharedPrefBool = sharedPrefForBool.edit();

            // Stores the five course flags as booleans in the same preference file that holds the
            // profile JSON.
            editSharedPrefBool.putBoolean("SP_BASIC_MATHEMATICS", AppUtils.basicMathematics);
            editSharedPrefBool.putBoolean("SP_STUDY_AT_SCHOOL", AppUtils.studyAtSchool);
            editSharedPrefBool.putBoolean("SP_MASONRY_TRAINING", AppUtils.masonryTraining);
            editSharedPrefBool.putBoolean("SP_STUDY_AT_COLLEGE", AppUtils.studyAtCollege);
            editSharedPrefBool.putBoolean("SP_STUDY_AT_UNIVERSITY", AppUtils.studyAtUniversity);

            editSharedPrefBool.apply();

            // Saves the profile before the death check, so the purchase is stored even if the
            // profile is reset below.
            saveUserData();

            // Keeps the account identity so it survives the profile reset below.
            String userId = userData.userId;
            String userName = userData.userName;
            boolean loggedIn = userData.loggedIn;
            String createdDate = userData.createdDate;

            // A zero or negative hunger or health replaces the profile with a default one that
            // keeps only the saved identity fields. Hunger is checked first, so it names the cause
            // when both are at zero.
            if (hunger <= 0 || health <= 0) {
                userData = new UserProfile();
                userData.userId = userId;
                userData.userName = userName;
                userData.loggedIn = loggedIn;
                userData.createdDate = createdDate;

                if (hunger <= 0) {
                    AppUtils.handleDeath(this, getString(R.string.text_hunger));
                } else if (health <= 0) {
                    AppUtils.handleDeath(this, getString(R.string.text_health));
                }

                saveUserData();
            } else if (hunger <= 30) {
                AppUtils.showToast(this, Toast.LENGTH_SHORT, 6, getString(R.string.text_toast_low_hunger));
            } else if (health <= 30) {
                AppUtils.showToast(this, Toast.LENGTH_SHORT, 6, getString(R.string.text_toast_low_health));
            }
        } else {
            // Not enough cash: one message shows when the bank could cover the price, for example
            // cash 100, bank 500, price 250, and a different one when neither could.
            if (bank >= Long.parseLong(basePrice)) {
                AppUtils.showToast(this, Toast.LENGTH_SHORT, 2, getString(R.string.text_toast_bank));
            } else {
                AppUtils.showToast(this, Toast.LENGTH_SHORT, 3, getString(R.string.text_toast_cash));
            }
        }
    }
}
