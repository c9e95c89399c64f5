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

import app.data.UserProfile;
import app.pager.ItemBoolListAdapter;
import app.ui.listeners.learn.CriminalSkillsLongClickListener;
import app.util.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.ralladex.homeless.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Screen that lists criminal skills with prices, shows cash, bank, hunger and health, and buys a
 * skill with cash on tap.
 */
public class CriminalSkillsActivity extends AppCompatActivity {
    // LOG CLASS NAME FOR DEBUG MESSAGES
    public final String logTag = CriminalSkillsActivity.class.getSimpleName();

    // USER PROFILE DATA
    public UserProfile userData;

    // INDIVIDUAL TEXT VIEWS
    public TextView cashValue, bankValue;

    // INDIVIDUAL TEXT VIEWS
    public TextView cashLabel, bankLabel;

    // INDIVIDUAL TEXT VIEWS
    public TextView healthTitle, hungerTitle;

    // INDIVIDUAL TEXT VIEWS
    public TextView hungerText, healthText;

    // PROGRESS BARS
    public ProgressBar hungerBar, healthBar;

    public Button backButton;

    // SKILL LIST VARIABLES
    public List<String> skillNames = new ArrayList<>(), skillPrices = new ArrayList<>();
    public ItemBoolListAdapter skillsAdapter;
    public ListView skillsList;

    public AdView adView;

    public InterstitialAd interstitialAd;

    public FirebaseAnalytics analytics;
    public Bundle eventBundle;

    @Override
    public void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        Log.e(logTag, "onCreate");
        analytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_criminal_skills);
        // The profile key must match the one saveUserData writes. An empty string means nothing is
        // stored yet and a default profile is used. Malformed JSON makes Gson throw.
        String userProfile = getApplicationContext().
                getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)
                .getString("packageName.SP_USER", "");
        // CONVERT THE STORED STRING BACK INTO THE USER PROFILE DATA
        if (!userProfile.equals("")) {
            userData = new Gson().fromJson(userProfile, UserProfile.class);
        } else {
            userData = new UserProfile();
        }
        Log.e(logTag, userData.toString());
        // PRE-FORMAT THE USER FINANCES
        cashLabel = findViewById(R.id.text_cash);
        bankLabel = findViewById(R.id.text_bank);
        // ADD THE CUSTOM TYPEFACE BASED UPON BANK OR CASH
        cashLabel.setTypeface(AppUtils.loadTypeface(this, 1));
        bankLabel.setTypeface(AppUtils.loadTypeface(this, 1));

        // PRE-FORMAT THE USER FINANCES
        cashLabel.setText(getString(R.string.text_cash));
        bankLabel.setText(getString(R.string.text_bank));
        String cashCurrency = AppUtils.formatCurrency(String.valueOf(userData.cash));
        String bankCurrency = AppUtils.formatCurrency(String.valueOf(userData.bank));
        cashValue = findViewById(R.id.text_cash_value);
        bankValue = findViewById(R.id.text_bank_value);
        // ADD THE CUSTOM TYPEFACE BASED UPON BANK OR CASH
        cashValue.setTypeface(AppUtils.loadTypeface(this, 0));
        bankValue.setTypeface(AppUtils.loadTypeface(this, 0));
        cashValue.setText(AppUtils.formatCurrency(cashCurrency));
        bankValue.setText(AppUtils.formatCurrency(bankCurrency));
        // PRE-FORMAT THE USER HAPPINESS AND NUTRITION
        hungerTitle = findViewById(R.id.text_hunger_title);
        healthTitle = findViewById(R.id.text_health_title);
        hungerText = findViewById(R.id.text_hunger);
        healthText = findViewById(R.id.text_health);
        healthBar = findViewById(R.id.pb_health);
        hungerBar = findViewById(R.id.pb_hunger);
        hungerTitle.setTypeface(AppUtils.loadTypeface(this, 1));
        healthTitle.setTypeface(AppUtils.loadTypeface(this, 1));
        hungerText.setTypeface(AppUtils.loadTypeface(this, 1));
        healthText.setTypeface(AppUtils.loadTypeface(this, 1));
        String hungerValue = String.valueOf(userData.hunger);
        String healthValue = String.valueOf(userData.health);
        String hungerStatus, healthStatus;
        // CLAMP THE DISPLAYED VALUES BETWEEN 0 AND 300
        if (Integer.parseInt(hungerValue) >= 300) {
            hungerStatus = "300";
        } else if (Integer.parseInt(hungerValue) <= 0) {
            hungerStatus = "0";
        } else {
            hungerStatus = hungerValue;
        }
        hungerStatus = hungerStatus + "/" + 300;
        if (Integer.parseInt(healthValue) >= 300) {
            healthStatus = "300";
        } else if (Integer.parseInt(healthValue) <= 0) {
            healthStatus = "0";
        } else {
            healthStatus = healthValue;
        }
        healthStatus = healthStatus + "/" + 300;
        hungerText.setText(hungerStatus);
        hungerBar.setProgress(userData.hunger);
        healthText.setText(healthStatus);
        healthBar.setProgress(userData.health);

        // READ THE CRIMINAL SKILLS AND PRICE STRING ARRAYS
        String[] skillsArray = getResources().getStringArray(R.array.array_criminal_skills);
        String[] skillsPriceArray = getResources().getStringArray(R.array.array_criminal_skills_price);

        // Arrays.asList returns fixed-size lists, so adding or removing items throws.
        skillNames = Arrays.asList(skillsArray);
        skillPrices = Arrays.asList(skillsPriceArray);


        // The adapter is given the cash value at creation.
        skillsAdapter = new ItemBoolListAdapter(
                this, skillNames, skillPrices, userData.cash);
        skillsList = findViewById(R.id.list_criminal_skills);
        skillsList.setAdapter(skillsAdapter);
        // One position indexes both lists, so the name and price arrays must have the same length
        // and order.
        skillsList.setOnItemClickListener((parent, view, position, id) -> {
            String skillPrice = skillPrices.get(position);
            String skillName = skillNames.get(position);
            // PROCESS AND SAVE THE CREDITS FROM THE CURRENT USER SELECTION
            learnSkill(skillPrice, skillName);
        });
        skillsList.setOnItemLongClickListener(CriminalSkillsLongClickListener.INSTANCE);
        backButton = findViewById(R.id.button_back);
        // ADD THE CUSTOM TYPEFACE TO THIS BUTTON
        backButton.setTypeface(AppUtils.loadTypeface(getApplicationContext(), 1));
        // SETUP THE AD VIEW
        loadBannerAd();
        // LOAD THE INTERSTITIAL AD
        loadInterstitialAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(logTag, "onDestroy");
        // Releases the banner's resources with the activity.
        if (adView != null) {
            adView.destroy();
        }
    }

    // HANDLE BACK BUTTON EVENT
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow behaves like back.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onPause() {
        super.onPause();
        Log.d(logTag, "onPause");
        // Pauses the banner while the screen is hidden.
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(logTag, "onResume");
        AppUtils.loadAchievements(this);
        if (adView != null) {
            adView.resume();
        }
        // Banner and interstitial are requested on every resume, not only on creation.
        loadBannerAd();
        // LOAD THE INTERSTITIAL AD
        loadInterstitialAd();
        // Logs a screen view event named after this class each time it resumes.
        eventBundle = new Bundle();
        eventBundle.putString(FirebaseAnalytics.Param
                .ITEM_ID, logTag);
        eventBundle.putString(FirebaseAnalytics.Param
                .CONTENT_TYPE, logTag);
        analytics.logEvent(FirebaseAnalytics.Event
                .SELECT_ITEM, eventBundle);

    }

    /**
     * Writes the profile as JSON under the same key onCreate reads. A null profile is replaced by
     * a default one, so the key always ends up holding valid JSON.
     */
    public void saveUserData() {
        // GRAB THE CURRENT PROFILE DATA
        SharedPreferences sharedPrefCollect = getApplicationContext()
                .getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editorCollect = sharedPrefCollect.edit();
        if (userData != null) {
            // SEND THE USER PROFILE DATA TO STRING FORMAT
            editorCollect.putString("packageName.SP_USER", new Gson().toJson(userData));
        } else {
            editorCollect.putString("packageName.SP_USER", new Gson().toJson(new UserProfile()));
        }
        // apply() writes in the background, and a reload in this process sees the new value
        // straight away.
        editorCollect.apply();
    }

    public void onBack(@SuppressWarnings("unused") View view) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Only finishes this screen, without calling super.
        finish();
    }

    /**
     * Returning true consumes the long press, so it does not also count as a click and buy the
     * skill.
     */
    public static boolean onSkillLongClick(AdapterView parent, View view, int position, long id) {
        return true;
    }

    public void loadBannerAd() {
        // SETUP THE AD VIEW
        adView = findViewById(R.id.ad_view);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                // CODE TO BE EXECUTED WHEN THE USER CLICKS AN AD.
                // ANALYTICS UPDATES FOR SUCCESSFUL AD CLICK
                Log.d(logTag, "AdMob Banner Ad Clicked");
                eventBundle = new Bundle();
                eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "AdMob Banner Ad Clicked");
                eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AdMob Banner Ad Clicked");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventBundle);
            }


            @Override
            public void onAdLeftApplication() {
                // CODE TO BE EXECUTED WHEN THE USER HAS LEFT THE APP.
                // ANALYTICS UPDATES FOR USER LEAVING APPLICATION
                Log.d(logTag, "AdMob Banner Ad Left Application");
            }

            @Override
            public void onAdOpened() {
                // CODE TO BE EXECUTED WHEN AN AD OPENS AN OVERLAY THAT COVERS THE SCREEN.
                // ANALYTICS UPDATES FOR AD EXPOSED TO APPLICATION
                Log.d(logTag, "AdMob Banner Ad Opened");
            }

            @Override
            public void onAdClosed() {
                // CODE TO BE EXECUTED WHEN THE USER IS ABOUT TO RETURN TO THE APP AFTER TAPPING ON AN AD.
                // ANALYTICS UPDATES FOR CLOSING AD EXPOSED TO APPLICATION
                Log.d(logTag, "AdMob Banner Ad Closed");
            }

            @Override
            public void onAdFailedToLoad(int error) {
                // CODE TO BE EXECUTED WHEN AN AD REQUEST FAILS.
                // ANALYTICS UPDATES FOR FAILED AD FAILED TO SHOW WITHIN APPLICATION
                Log.e(logTag, "AdMob Banner Ad Failed To Load: " + error);
                // The empty banner is hidden when loading fails.
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLoaded() {
                // CODE TO BE EXECUTED WHEN AN AD LOADS
                // ANALYTICS UPDATES FOR AD EXPOSED TO APPLICATION
                Log.e(logTag, "AdMob Banner Ad Loaded");
                adView.setVisibility(View.VISIBLE);
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }

    public void loadInterstitialAd() {
        // LOAD THE INTERSTITIAL AD
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // CODE TO BE EXECUTED WHEN AN AD LOADS.
                Log.e(logTag, "Interstitial Ad Loaded");
            }

            @Override
            public void onAdFailedToLoad(int error) {
                // CODE TO BE EXECUTED WHEN AN AD REQUEST FAILS.
                Log.e(logTag, "Interstitial Ad Failed To Load: " + error);
            }

            @Override
            public void onAdClicked() {
                // CODE TO BE EXECUTED WHEN THE USER CLICKS AN AD.
                eventBundle = new Bundle();
                eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Interstitial Ad Clicked");
                eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Interstitial Ad Clicked");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventBundle);
            }

            @Override
            public void onAdLeftApplication() {
                // CODE TO BE EXECUTED WHEN THE USER HAS LEFT THE APP.
            }

            @Override
            public void onAdOpened() {
                // CODE TO BE EXECUTED WHEN AN AD OPENS AN OVERLAY THAT COVERS THE SCREEN.
            }


            @Override
            public void onAdClosed() {
                // CODE TO BE EXECUTED WHEN THE AD IS CLOSED: LOAD THE NEXT ONE.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        // AFTER SETTING UP THE CALLBACKS, LOAD THE AD USING AN AdRequest OBJECT.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Buys a skill with cash only. On success it deducts the price, ages the user by one, sets the
     * skill flag, updates the screen, saves flags and profile, then warns on low hunger or health.
     */
    public void learnSkill(String skillCost, String skillName) {
        String cashPrice = skillCost;
        cashPrice = cashPrice.replace("$", "");
        cashPrice = cashPrice.replace(" ", "");
        String currentCash = String.valueOf(userData.cash);
        String currentBank = String.valueOf(userData.bank);
        int currentAge = userData.age;
        String currentHunger = String.valueOf(userData.hunger);
        String currentHealth = String.valueOf(userData.health);
        int hungerStatus = Integer.parseInt(currentHunger);
        int healthStatus = Integer.parseInt(currentHealth);
        // CASH BASED PURCHASE
        if (Long.parseLong(currentCash) >= Long.parseLong(cashPrice)) {
            long newTotal = Long.parseLong(currentCash);
            newTotal = newTotal - Long.parseLong(cashPrice);
            // Each purchase adds one to the age.
            int newAge = currentAge + 1;
            // CHECK CRIMINAL SKILLS AND DETERMINE WHICH ONE WE WANT TO PROCESS
            AppUtils.loadWeaponSkills(this);
            switch (skillName.replace(" \u2022", "")) {
                case "Novice weapon skills":
                    AppUtils.noviceWeaponSkills = true;
                    AppUtils.showToast(this, Toast.LENGTH_SHORT, 5,
                            getString(R.string.text_learn, skillName.replace(" \u2022", "")));
                    break;
                case "Mobster weapon skills":
                    AppUtils.mobsterWeaponSkills = true;
                    AppUtils.showToast(this, Toast.LENGTH_SHORT, 5,
                            getString(R.string.text_learn, skillName.replace(" \u2022", "")));
                    break;
                case "Hitman weapon skills":
                    AppUtils.hitmanWeaponSkills = true;
                    AppUtils.showToast(this, Toast.LENGTH_SHORT, 5,
                            getString(R.string.text_learn, skillName.replace(" \u2022", "")));
                    break;
                case "Pickpocket thief skills":
                    AppUtils.pickpocketThiefSkills = true;
                    AppUtils.showToast(this, Toast.LENGTH_SHORT, 5,
                            getString(R.string.text_learn, skillName.replace(" \u2022", "")));
                    break;
                case "Burglar thief skills":
                    AppUtils.burglarThiefSkills = true;
                    AppUtils.showToast(this, Toast.LENGTH_SHORT, 5,
                            getString(R.string.text_learn, skillName.replace(" \u2022", "")));
                    break;
                case "Master thief thief skills":
                    AppUtils.masterThiefSkills = true;
                    AppUtils.showToast(this, Toast.LENGTH_SHORT, 5,
                            getString(R.string.text_learn, skillName.replace(" \u2022", "")));
                    break;
                default:
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    break;
            }
            // CHECK FOR MAX HUNGER
            String currentHungerFinal;
            // Only the upper cap of 300 applies here. A value at or below zero is kept as is.
            if (hungerStatus >= 300) {
                currentHungerFinal = String.valueOf(300);
            } else {
                currentHungerFinal = currentHunger;
            }
            // CHECK FOR MAX HEALTH
            String currentHealthFinal;
            if (healthStatus >= 300) {
                currentHealthFinal = String.valueOf(300);
            } else {
                currentHealthFinal = currentHealth;
            }
            // CRAFT OUT THE HUNGER, HEALTH, AND CASH STATUS
            String userHunger = currentHungerFinal + "/" + 300;
            String userHealth = currentHealthFinal + "/" + 300;
            String userCash = String.valueOf(newTotal);
            // UPDATE THE USER PREFERENCES AND THE USER INTERFACE PROGRESS BARS
            hungerText.setText(userHunger);
            healthText.setText(userHealth);
            hungerBar.setProgress(Integer.parseInt(currentHungerFinal));
            healthBar.setProgress(Integer.parseInt(currentHealthFinal));
            cashValue.setText(AppUtils.formatCurrency(userCash));
            userData.hunger = Integer.parseInt(currentHungerFinal);
            userData.health = Integer.parseInt(currentHealthFinal);
            userData.age = newAge;
            userData.cash = newTotal;
            // Only rents with days left are changed, and the new value comes from the AppUtils
            // counts.
            if (userData.rentBasementDays > 0) {
                userData.rentBasementDays = AppUtils.rentBasementCount - 1;
            }
            if (userData.rentApartmentDays > 0) {
                userData.rentApartmentDays = AppUtils.rentApartmentCount - 1;
            }
            // UPDATE THE USER PROFILE DATA ACCORDINGLY
            if (AppUtils.masterThiefSkills) {
                userData.criminalSkills = getResources().getStringArray(R.array.array_criminal_skills)[5].replace(" \u2022", "");
            } else if (AppUtils.burglarThiefSkills) {
                userData.criminalSkills = getResources().getStringArray(R.array.array_criminal_skills)[4].replace(" \u2022", "");
            } else if (AppUtils.pickpocketThiefSkills) {
                userData.criminalSkills = getResources().getStringArray(R.array.array_criminal_skills)[3].replace(" \u2022", "");
            } else if (AppUtils.hitmanWeaponSkills) {
                userData.criminalSkills = getResources().getStringArray(R.array.array_criminal_skills)[2].replace(" \u2022", "");
            } else if (AppUtils.mobsterWeaponSkills) {
                userData.criminalSkills = getResources().getStringArray(R.array.array_criminal_skills)[1].replace(" \u2022", "");
            } else if (AppUtils.noviceWeaponSkills) {
                userData.criminalSkills = getResources().getStringArray(R.array.array_criminal_skills)[0].replace(" \u2022", "");
            }
            skillsAdapter.notifyDataSetChanged();
            SharedPreferences sharedPreferences = getApplicationContext()
                    .getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // COMPARE THE SKILL BOOLEANS WITH THE ACHIEVEMENTS THAT CAN BE EARNED
            if (AppUtils.basicMathematics || AppUtils.studyAtSchool || AppUtils.masonryTraining
                    || AppUtils.studyAtCollege || AppUtils.studyAtUniversity) {
                AppUtils.achievement01 = true;
                AppUtils.saveAchievements(this);
            }
            // The criminal skills achievement needs all six flags, whatever order they were bought
            // in.
            if (AppUtils.noviceWeaponSkills && AppUtils.mobsterWeaponSkills && AppUtils.hitmanWeaponSkills
                    && AppUtils.pickpocketThiefSkills && AppUtils.burglarThiefSkills && AppUtils.masterThiefSkills) {
                AppUtils.achievement12CriminalSkills = true;
                AppUtils.saveAchievements(this);
            }
            // The overall achievement needs all six category achievements.
            if (AppUtils.achievement12Lodging && AppUtils.achievement12Transport && AppUtils.achievement12Weapon
                    && AppUtils.achievement12Education && AppUtils.achievement12CriminalSkills && AppUtils.achievement12SpecialSkills) {
                AppUtils.achievement12 = true;
                AppUtils.saveAchievements(this);
            }
            editor.apply();
            // These six keys hold the skill flags, and any reader must use the same names.
            SharedPreferences sharedPreferencesNew = getSharedPreferences(getString(R.string.preference_file_key), MODE_PRIVATE);
            SharedPreferences.Editor editorNew = sharedPreferencesNew.edit();
            editorNew.putBoolean("SP_NOVICE_WEAPON_SKILLS", AppUtils.noviceWeaponSkills);
            editorNew.putBoolean("SP_MOBSTER_WEAPON_SKILLS", AppUtils.mobsterWeaponSkills);
            editorNew.putBoolean("SP_HITMAN_WEAPON_SKILLS", AppUtils.hitmanWeaponSkills);
            editorNew.putBoolean("SP_PICKPOCKET_THIEF_SKILLS", AppUtils.pickpocketThiefSkills);
            editorNew.putBoolean("SP_BURGLAR_THIEF_SKILLS", AppUtils.burglarThiefSkills);
            editorNew.putBoolean("SP_MASTER_THIEF_SKILLS", AppUtils.masterThiefSkills);
            editorNew.apply();
            // SAVE THE USER PROFILE DATA AS A JSON STRING
            saveUserData();
            // KEEP THE ACCOUNT DETAILS TO CARRY OVER INTO A NEW PROFILE
            String userId = userData.userId;
            String userName = userData.userName;
            boolean userLoggedIn = userData.loggedIn;
            String userCreated = userData.createdDate;
            int userHungerValue = userData.hunger;
            int userHealthValue = userData.health;
            // Death is checked first. Otherwise hunger is checked before health, so when both are low
            // only the hunger toast shows.
            if (userHungerValue <= 0 || userHealthValue <= 0) {
                // START A NEW PROFILE THAT KEEPS THE ACCOUNT DETAILS
                userData = new UserProfile();
                userData.userId = userId;
                userData.userName = userName;
                userData.loggedIn = userLoggedIn;
                userData.createdDate = userCreated;
                if (userHungerValue <= 0) {
                    AppUtils.handleDeath(this, getString(R.string.text_hunger));
                } else if (userHealthValue <= 0) {
                    AppUtils.handleDeath(this, getString(R.string.text_health));
                }
                saveUserData();
            } else if (userHungerValue <= 30) {
                AppUtils.showToast(this, Toast.LENGTH_SHORT, 6, getString(R.string.text_toast_low_hunger));
            } else if (userHealthValue <= 30) {
                AppUtils.showToast(this, Toast.LENGTH_SHORT, 6, getString(R.string.text_toast_low_health));
            }
        }
        // BANK BASED PURCHASE
        else if (Long.parseLong(currentBank) >= Long.parseLong(cashPrice)) {
            AppUtils.showToast(this, Toast.LENGTH_SHORT, 2, getString(R.string.text_toast_bank));

            // NOT ENOUGH FUNDS
        } else {
            AppUtils.showToast(this, Toast.LENGTH_SHORT, 3, getString(R.string.text_toast_cash));
        }
    }
}
