/*
 * Shows the player's cash, bank, hunger and health next to a list of criminal jobs, and applies a
 * job's outcome when a row is tapped. onCreate reads the saved profile from SharedPreferences as
 * JSON, fills the header views and the list, and starts a banner and an interstitial ad.
 * performJob then checks the static gear, home and skill flags in AppUtils, charges hunger and
 * health, pays the job's price, and handles police seizures, achievements, death and low-stat
 * warnings. The profile lives in playerData and is written back through saveState after every job,
 * while the job counter and the equipment flags are static state in AppUtils, so the AppUtils load
 * calls must run before those flags are read.
 */
package com.ralladex.homeless.activities.earn;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralladex.homeless.R;

import app.data.UserProfile;
import app.pager.ItemListAdapter;
import app.util.AppUtils;
import app.shared.common.helpers.SharedHelpers;
import app.ui.listeners.earn.CriminalJobsLongClickListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CriminalJobsActivity extends AppCompatActivity {

    /**
     * Used as the log tag and as the item id and content type of the screen-view analytics event.
     */
    public final String tag = CriminalJobsActivity.class.getSimpleName();
    /**
     * In-memory copy of the saved profile: onCreate fills it from preferences, performJob changes
     * it and saveState persists it, and on death it is replaced by a fresh profile that keeps only
     * the identity fields.
     */
    public UserProfile playerData;

    public TextView cashLabel;
    public TextView bankLabel;

    public TextView hungerTitle;
    public TextView healthTitle;

    public ProgressBar healthBar;
    public ProgressBar hungerBar;

    public TextView healthValue;
    public TextView hungerValue;

    public ListView jobList;
    public Button backButton;

    public ItemListAdapter jobAdapter;
    /**
     * jobNames and jobPrices are parallel lists, and a row position indexes both, so the two
     * resource arrays they are built from must have the same length and order.
     */
    public List<String> jobNames = new ArrayList<>();
    public List<String> jobPrices = new ArrayList<>();

    public TextView cashValue;
    public TextView bankValue;

    public InterstitialAd interstitialAd;
    /**
     * Only built for the police seizure dialog in performJob.
     */
    public AlertDialog.Builder dialogBuilder;

    public AdView adView;
    public FirebaseAnalytics analytics;
    /**
     * Shared by all analytics calls; each logging site assigns a new Bundle before filling it, so
     * an earlier event's values are never reused.
     */
    public Bundle eventBundle;

    /**
     * Serializes playerData with Gson under the same preference key that onCreate reads, so the
     * key string must match in both places. A null profile is stored as a default UserProfile, so
     * a later load always finds an object. apply() writes in the background, so the in-memory
     * playerData stays the source of truth for this screen.
     */
    public void saveState() {

        SharedPreferences sharedPref = getApplicationContext()
                .getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        Gson serializer;

        if (playerData != null) {
            serializer = new Gson();
            editor.putString("packageName.SP_USER", serializer.toJson(playerData));
        } else {
            serializer = new Gson();
            editor.putString("packageName.SP_USER", serializer.toJson(new UserProfile()));
        }

        editor.apply();
    }

    /**
     * Finishes without saving; nothing is lost because performJob saves the profile after every
     * job.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Its public (View) signature is the shape Android needs for an XML android:onClick handler;
     * it routes to the same exit as the system back key.
     */
    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(tag, "onCreate");
        analytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_criminal_jobs);

        // load player's data
        String json = getApplicationContext()
                .getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE)
                .getString("packageName.SP_USER", "");

        // An empty string means no profile has been saved yet, so a default UserProfile is used in
        // place of parsing.
        playerData = json.equals("") ? new UserProfile() : SharedHelpers.fromJson(json, UserProfile.class);

        cashLabel = findViewById(R.id.text_cash);
        bankLabel = findViewById(R.id.text_bank);

        cashLabel.setTypeface(AppUtils.loadTypeface(this, 1));
        bankLabel.setTypeface(AppUtils.loadTypeface(this, 1));
        cashLabel.setText(getString(R.string.text_cash));
        bankLabel.setText(getString(R.string.text_bank));

        // cash and bank are turned into strings before formatting for the two value labels below.
        String cashFormatted = AppUtils.formatCurrency(String.valueOf(playerData.cash));
        String bankFormatted = AppUtils.formatCurrency(String.valueOf(playerData.bank));

        cashValue = findViewById(R.id.text_cash_value);
        bankValue = findViewById(R.id.text_bank_value);

        cashValue.setTypeface(AppUtils.loadTypeface(this, 0));
        bankValue.setTypeface(AppUtils.loadTypeface(this, 0));
        cashValue.setText(AppUtils.formatCurrency(cashFormatted));
        bankValue.setText(AppUtils.formatCurrency(bankFormatted));

        hungerTitle = findViewById(R.id.text_hunger_title);
        healthTitle = findViewById(R.id.text_health_title);

        hungerValue = findViewById(R.id.text_hunger);
        healthValue = findViewById(R.id.text_health);

        hungerTitle.setTypeface(AppUtils.loadTypeface(this, 1));
        healthTitle.setTypeface(AppUtils.loadTypeface(this, 1));
        hungerValue.setTypeface(AppUtils.loadTypeface(this, 1));
        healthValue.setTypeface(AppUtils.loadTypeface(this, 1));

        healthBar = findViewById(R.id.pb_health);
        hungerBar = findViewById(R.id.pb_hunger);

        String hungerValueText;
        String healthValueText;

        // The text is clamped to the range 0..300, so hunger 320 shows as 300/300 and hunger -5 as
        // 0/300, while the bar is given the raw value.
        if (playerData.hunger >= 300) {
            hungerValueText = SharedHelpers.joinRatio(String.valueOf(300), "/", 300);
        } else if (playerData.hunger <= 0) {
            hungerValueText = SharedHelpers.joinRatio("0", "/", 300);
        } else {
            hungerValueText = SharedHelpers.joinRatio(String.valueOf(playerData.hunger), "/", 300);
        }

        if (playerData.health >= 300) {
            healthValueText = SharedHelpers.joinRatio(String.valueOf(300), "/", 300);
        } else if (playerData.health <= 0) {
            healthValueText = SharedHelpers.joinRatio("0", "/", 300);
        } else {
            healthValueText = SharedHelpers.joinRatio(String.valueOf(playerData.health), "/", 300);
        }

        hungerValue.setText(hungerValueText);
        hungerBar.setProgress(playerData.hunger);

        healthValue.setText(healthValueText);
        healthBar.setProgress(playerData.health);

        // Arrays.asList wraps the resource arrays in fixed-size lists, replacing the empty
        // ArrayLists from the field initializers.
        jobNames = Arrays.asList(getResources().getStringArray(R.array.array_criminal_jobs));
        jobPrices = Arrays.asList(getResources().getStringArray(R.array.array_criminal_jobs_price));

        // The adapter receives the player's cash as it is when the screen is created.
        jobAdapter = new ItemListAdapter(this, jobNames, jobPrices, playerData.cash);

        jobList = findViewById(R.id.list_criminal_jobs);
        jobList.setAdapter(jobAdapter);

        // The row position picks the matching price and title, and performJob strips the price
        // formatting and the title decoration itself.
        jobList.setOnItemClickListener((parent, view, position, id) -> {

            String jobPriceText = jobPrices.get(position);
            String jobTitleText = jobNames.get(position);

            performJob(jobPriceText, jobTitleText);
        });

        // Long clicks go to one shared listener instance, not to a new object per screen.
        jobList.setOnItemLongClickListener(CriminalJobsLongClickListener.INSTANCE);

        backButton = findViewById(R.id.button_back);
        backButton.setTypeface(AppUtils.loadTypeface(getApplicationContext(), 1));

        loadBannerAd();
        loadInterstitialAd();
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

        AppUtils.loadAchievements(this);

        if (adView != null) {
            adView.resume();
        }

        // Each call attaches a new banner listener and request, and loadInterstitialAd replaces
        // interstitialAd with a new object.
        loadBannerAd();
        loadInterstitialAd();

        // Event analytics
        eventBundle = new Bundle();
        eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, tag);
        eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, tag);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventBundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(tag, "onDestroy");

        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Looks up the banner view, attaches a listener that shows or hides it and logs clicks, then
     * sends a new AdRequest.
     */
    public void loadBannerAd() {

        adView = findViewById(R.id.ad_view);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e(tag, "AdMob Banner Ad Loaded");
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                // The empty banner is hidden on failure and shown on load.
                SharedHelpers.logWithCode(errorCode, SharedHelpers.builderOf("AdMob Banner Ad Failed To Load: "), tag);
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked() {
                // AdMob banner ad clicked
                eventBundle = new Bundle();
                eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "AdMob Banner Ad Clicked");
                eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AdMob Banner Ad Clicked");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventBundle);
            }

            @Override public void onAdClosed() { }
            @Override public void onAdLeftApplication() { }
            @Override public void onAdOpened() { }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    /**
     * Creates a new InterstitialAd bound to this activity on every call, replacing any earlier
     * one, sets its unit id from resources, attaches a listener and requests an ad through
     * SharedHelpers.requestAd.
     */
    public void loadInterstitialAd() {

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                SharedHelpers.requestAd(interstitialAd);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                SharedHelpers.logWithCode(errorCode, SharedHelpers.builderOf("Interstitial Ad Failed To Load: "), tag);
            }

            @Override
            public void onAdClicked() {
                // AdMob interstitial ad clicked
                eventBundle = new Bundle();
                eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Interstitial Ad Clicked");
                eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Interstitial Ad Clicked");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventBundle);
            }

            @Override public void onAdLeftApplication() { }
            @Override public void onAdLoaded() { }
            @Override public void onAdOpened() { }
        });

        // Requests an ad only while none is loading or already loaded, so no second request is
        // sent for the same object.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            SharedHelpers.requestAd(interstitialAd);
        }
    }

    /**
     * Called from the police dialog's image; it does nothing until an ad has finished loading.
     */
    public void showInterstitialAd() {
        
        // Show ad
        if (interstitialAd == null)
            return;
        
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Applies one job attempt: it loads the static flags, checks the job's requirements, and on
     * success drains hunger and health, counts the job and pays the price. Then it runs the police
     * seizure, clamps and shows the stats, updates the profile, unlocks achievements, saves, and
     * finally checks for death or low stats. fail stays true for jobs that are not met and for
     * unknown titles, and that blocks the pay, the seizure and the counter increment.
     */
    public void performJob(String jobPriceText, String jobTitleText) {
        boolean fail = false;

        // Strips the dollar sign and spaces so the price can be parsed with Long.parseLong further
        // down; for example "$ 250" becomes "250".
        jobPriceText = jobPriceText.replace("$", "").replace(" ", "");
        // These calls fill the static AppUtils flags that every requirement check below reads, so
        // they must run before the switch.
        AppUtils.loadTransport(this);
        AppUtils.loadHousing(this);
        AppUtils.loadWeapons(this);
        AppUtils.loadWeaponSkills(this);
        AppUtils.loadLicences(this);
        long userCash = playerData.cash;

        // Age goes up by one on every call, including failed attempts and unknown titles, because
        // userAge is written back without a condition after the switch.
        int userAge = playerData.age;
        userAge++;

        // Working copies of the stats; they are written back to playerData only after clamping.
        int userHealth = playerData.health;
        int userHunger = playerData.hunger;

        switch (jobTitleText.replace(" \u2022", "")) {
            case "Steal bicycle":
                // Check requirements
                if ((AppUtils.shoes && ((AppUtils.knife || AppUtils.gun || AppUtils.shotgun
                        || AppUtils.rifle)) && AppUtils.pickpocketThiefSkills)) {

                    // Every successful case drains hunger and health by the same amount, rising
                    // with the job from 6 to 25, and increments achievement03Count, which drives
                    // both the police seizure and the job-count achievement.
                    fail = false;
                    userHunger = userHunger - 6;
                    userHealth = userHealth - 6;

                    AppUtils.achievement03Count++;
                } else {
                    // Doesn't meet requirements
                    StringBuilder sb = new StringBuilder();
                    String[] options = SharedHelpers.appendAndGetArray(sb, getResources().getStringArray(R.array.array_transport)[1], "\n", this, R.array.array_weapon);
                    options = SharedHelpers.appendAndGetArray(sb, options[0], "\n", this, R.array.array_criminal_skills);
                    sb.append(options[3]);

                    // The toast fills text_job_need with the assembled list, with the bullet
                    // decoration removed again.
                    AppUtils.showToast(this,
                            Toast.LENGTH_SHORT,
                            6,
                            getString(R.string.text_job_need, sb.toString().replace(" \u2022", "")));

                    // Marks the attempt as failed, so no pay is added and the seizure check is
                    // skipped.
                    fail = true;
                }

                break;
            case "Rob people":
                // Needs shoes, any rented or owned home, a firearm (the knife does not count), the
                // novice weapon skill and the pickpocket thief skill.
                if (AppUtils.shoes && ((AppUtils.rentBasement
                        || AppUtils.rentApartment || AppUtils.buyHouse || AppUtils.buyCondo
                        || AppUtils.buyMansion)) && (AppUtils.gun || AppUtils.shotgun
                        || AppUtils.rifle) && AppUtils.noviceWeaponSkills
                        && AppUtils.pickpocketThiefSkills) {

                    fail = false;
                    userHunger = userHunger - 8;
                    userHealth = userHealth - 8;

                    AppUtils.achievement03Count++;
                } else {
                    // Doesn't meet requirements
                    StringBuilder sb = new StringBuilder();
                    String[] options = SharedHelpers.appendAndGetArray(sb, getResources().getStringArray(R.array.array_transport)[1], "\n", this, R.array.array_lodging);
                    options = SharedHelpers.appendAndGetArray(sb, options[1], "\n", this, R.array.array_weapon);
                    options = SharedHelpers.appendAndGetArray(sb, options[1], "\n", this, R.array.array_criminal_skills);
                    options = SharedHelpers.appendAndGetArray(sb, options[0], "\n", this, R.array.array_criminal_skills);
                    sb.append(options[3]);

                    AppUtils.showToast(this,
                            Toast.LENGTH_SHORT,
                            6,
                            getString(R.string.text_job_need, sb.toString().replace(" \u2022", "")));

                    fail = true;
                }

                break;
            case "Steal car":
                // The first job that needs the driving licence, on top of a firearm, the novice
                // weapon skill and the pickpocket skill.
                if ((AppUtils.shoes && ((AppUtils.gun || AppUtils.shotgun
                        || AppUtils.rifle) && AppUtils.noviceWeaponSkills
                        && AppUtils.pickpocketThiefSkills && AppUtils.drivingLicence))) {

                    fail = false;
                    userHunger = userHunger - 10;
                    userHealth = userHealth - 10;

                    AppUtils.achievement03Count++;
                } else {
                    // Doesn't meet requirements
                    StringBuilder sb = new StringBuilder();
                    String[] options = SharedHelpers.appendAndGetArray(sb, getResources().getStringArray(R.array.array_transport)[1], "\n", this, R.array.array_weapon);
                    options = SharedHelpers.appendAndGetArray(sb, options[1], "\n", this, R.array.array_criminal_skills);
                    options = SharedHelpers.appendAndGetArray(sb, options[0], "\n", this, R.array.array_criminal_skills);
                    options = SharedHelpers.appendAndGetArray(sb, options[3], "\n", this, R.array.array_special_skills);
                    sb.append(options[0]);

                    AppUtils.showToast(this,
                            Toast.LENGTH_SHORT,
                            6,
                            getString(R.string.text_job_need, sb.toString().replace(" \u2022", "")));

                    fail = true;
                }

                break;
            case "Sell weed":
                // Rented apartments and owned homes count here, but a rented basement does not,
                // and the mobster weapon skill is needed.
                if ((AppUtils.shoes && ((AppUtils.buyCondo || AppUtils.buyHouse
                        || AppUtils.buyMansion || AppUtils.rentApartment)) && (AppUtils.gun
                        || AppUtils.shotgun || AppUtils.rifle) && AppUtils.mobsterWeaponSkills
                        && AppUtils.pickpocketThiefSkills)) {

                    fail = false;
                    userHunger = userHunger - 13;
                    userHealth = userHealth - 13;

                    AppUtils.achievement03Count++;
                } else {
                    // Doesn't meet requirements
                    StringBuilder sb = new StringBuilder();
                    String[] options = SharedHelpers.appendAndGetArray(sb, getResources().getStringArray(R.array.array_transport)[1], "\n", this, R.array.array_lodging);
                    options = SharedHelpers.appendAndGetArray(sb, options[2], "\n", this, R.array.array_weapon);
                    options = SharedHelpers.appendAndGetArray(sb, options[1], "\n", this, R.array.array_criminal_skills);
                    options = SharedHelpers.appendAndGetArray(sb, options[1], "\n", this, R.array.array_criminal_skills);
                    sb.append(options[3]);

                    AppUtils.showToast(this,
                            Toast.LENGTH_SHORT,
                            6,
                            getString(R.string.text_job_need, sb.toString().replace(" \u2022", "")));

                    fail = true;
                }

                break;
            case "Sell dope":
                // Same gates as selling weed except that the burglar thief skill replaces the
                // pickpocket skill.
                if ((AppUtils.shoes && ((AppUtils.buyCondo || AppUtils.buyHouse
                        || AppUtils.buyMansion || AppUtils.rentApartment)) && (AppUtils.gun
                        || AppUtils.shotgun || AppUtils.rifle) && AppUtils.mobsterWeaponSkills
                        && AppUtils.burglarThiefSkills)) {

                    fail = false;
                    userHunger = userHunger - 16;
                    userHealth = userHealth - 16;

                    AppUtils.achievement03Count++;
                } else {
                    // Doesn't meet requirements
                    StringBuilder sb = new StringBuilder();
                    String[] options = SharedHelpers.appendAndGetArray(sb, getResources().getStringArray(R.array.array_transport)[1], "\n", this, R.array.array_lodging);
                    options = SharedHelpers.appendAndGetArray(sb, options[2], "\n", this, R.array.array_weapon);
                    options = SharedHelpers.appendAndGetArray(sb, options[1], "\n", this, R.array.array_criminal_skills);
                    options = SharedHelpers.appendAndGetArray(sb, options[1], "\n", this, R.array.array_criminal_skills);
                    sb.append(options[4]);

                    AppUtils.showToast(this,
                            Toast.LENGTH_SHORT,
                            6,
                            getString(R.string.text_job_need, sb.toString().replace(" \u2022", "")));

                    fail = true;
                }

                break;
            case "Kidnap":
                // Needs an owned vehicle and an owned home (rentals do not count), a firearm, the
                // mobster and burglar skills and the driving licence.
                if ((AppUtils.shoes && ((AppUtils.car || AppUtils.truck
                        || AppUtils.townCar) && (AppUtils.buyHouse
                        || AppUtils.buyCondo || AppUtils.buyMansion) && (AppUtils.gun
                        || AppUtils.shotgun || AppUtils.rifle) && AppUtils.mobsterWeaponSkills && AppUtils.burglarThiefSkills
                        && AppUtils.drivingLicence))) {

                    fail = false;
                    userHunger = userHunger - 19;
                    userHealth = userHealth - 19;

                    AppUtils.achievement03Count++;
                } else {
                    // Doesn't meet requirements
                    StringBuilder sb = new StringBuilder();
                    String[] options = SharedHelpers.appendAndGetArray(sb, getResources().getStringArray(R.array.array_transport)[1], "\n", this, R.array.array_transport);
                    options = SharedHelpers.appendAndGetArray(sb, options[3], "\n", this, R.array.array_lodging);
                    options = SharedHelpers.appendAndGetArray(sb, options[3], "\n", this, R.array.array_weapon);
                    options = SharedHelpers.appendAndGetArray(sb, options[1], "\n", this, R.array.array_criminal_skills);
                    options = SharedHelpers.appendAndGetArray(sb, options[1], "\n", this, R.array.array_criminal_skills);
                    options = SharedHelpers.appendAndGetArray(sb, options[4], "\n", this, R.array.array_special_skills);
                    sb.append(options[0]);

                    AppUtils.showToast(this,
                            Toast.LENGTH_SHORT,
                            6,
                            getString(R.string.text_job_need, sb.toString().replace(" \u2022", "")));

                    fail = true;
                }

                break;
            case "Terminate target":
                // Only the rifle counts as the weapon here, and the ballistic vest plus the hitman
                // and master thief skills are also required.
                if ((AppUtils.shoes && ((AppUtils.buyHouse || AppUtils.buyCondo
                        || AppUtils.buyMansion) && AppUtils.rifle && AppUtils.ballisticVest
                        && AppUtils.hitmanWeaponSkills && AppUtils.masterThiefSkills))) {

                    fail = false;
                    userHunger = userHunger - 22;
                    userHealth = userHealth - 22;

                    AppUtils.achievement03Count++;
                } else {
                    // Doesn't meet requirements
                    StringBuilder sb = new StringBuilder();
                    String[] options = SharedHelpers.appendAndGetArray(sb, getResources().getStringArray(R.array.array_transport)[1], "\n", this, R.array.array_lodging);
                    options = SharedHelpers.appendAndGetArray(sb, options[3], "\n", this, R.array.array_weapon);
                    options = SharedHelpers.appendAndGetArray(sb, options[3], "\n", this, R.array.array_weapon);
                    options = SharedHelpers.appendAndGetArray(sb, options[4], "\n", this, R.array.array_criminal_skills);
                    options = SharedHelpers.appendAndGetArray(sb, options[2], "\n", this, R.array.array_criminal_skills);
                    sb.append(options[5]);

                    AppUtils.showToast(this,
                            Toast.LENGTH_SHORT,
                            6,
                            getString(R.string.text_job_need, sb.toString().replace(" \u2022", "")));

                    fail = true;
                }

                break;
            case "Rob bank":
                // The strictest check and the only one that accepts a helicopter; it also needs
                // the vest, explosives, the hitman and master thief skills and the licence.
                if ((AppUtils.shoes && ((AppUtils.car || AppUtils.truck
                        || AppUtils.townCar || AppUtils.helicopter) && (AppUtils.buyHouse
                        || AppUtils.buyCondo || AppUtils.buyMansion) && (AppUtils.gun
                        || AppUtils.shotgun || AppUtils.rifle) && AppUtils.ballisticVest && AppUtils.explosives
                        && AppUtils.hitmanWeaponSkills && AppUtils.masterThiefSkills && AppUtils.drivingLicence))) {

                    fail = false;
                    userHunger = userHunger - 25;
                    userHealth = userHealth - 25;

                    AppUtils.achievement03Count++;
                } else {
                    // Doesn't meet requirements
                    StringBuilder sb = new StringBuilder();
                    String[] options = SharedHelpers.appendAndGetArray(sb, getResources().getStringArray(R.array.array_transport)[1], "\n", this, R.array.array_transport);
                    options = SharedHelpers.appendAndGetArray(sb, options[3], "\n", this, R.array.array_lodging);
                    options = SharedHelpers.appendAndGetArray(sb, options[3], "\n", this, R.array.array_weapon);
                    options = SharedHelpers.appendAndGetArray(sb, options[1], "\n", this, R.array.array_weapon);
                    options = SharedHelpers.appendAndGetArray(sb, options[4], "\n", this, R.array.array_weapon);
                    options = SharedHelpers.appendAndGetArray(sb, options[5], "\n", this, R.array.array_criminal_skills);
                    options = SharedHelpers.appendAndGetArray(sb, options[2], "\n", this, R.array.array_criminal_skills);
                    options = SharedHelpers.appendAndGetArray(sb, options[5], "\n", this, R.array.array_special_skills);
                    sb.append(options[0]);

                    AppUtils.showToast(this,
                            Toast.LENGTH_SHORT,
                            6,
                            getString(R.string.text_job_need, sb.toString().replace(" \u2022", "")));

                    fail = true;
                }

                break;
            default:
                // A title that matches no case earns nothing; it only shows an interstitial if one
                // is ready and counts as a failed attempt.
                if (interstitialAd != null && interstitialAd.isLoaded()) {
                    interstitialAd.show();
                }

                fail = true;
                break;
        }

        if (!fail) {
            // Pay is added only on success; for example cash 1000 plus a price of "250" gives
            // 1250.
            userCash = userCash + Long.parseLong(jobPriceText);
        }

        // Every 500th job the police take all weapons and the cash
        if (!fail && (AppUtils.achievement03Count > 0 && AppUtils.achievement03Count % 500 == 0)) {
            AppUtils.explosives = false;
            AppUtils.ballisticVest = false;
            AppUtils.rifle = false;
            AppUtils.shotgun = false;
            AppUtils.gun = false;
            AppUtils.knife = false;
            // The cleared weapon flags are saved right away, so the seizure lasts even if the
            // screen is left before the profile is saved.
            AppUtils.saveWeapons(this);

            // Show police alert
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            // The dialog layout is inflated with the layout_police view looked up from this
            // activity's content as its parent.
            View layout = inflater.inflate(R.layout.dialog_police,
                    findViewById(R.id.layout_police));

            TextView titleText = layout.findViewById(R.id.text_title);
            titleText.setTypeface(AppUtils.loadTypeface(this, 1));

            ImageView image = layout.findViewById(R.id.image);
            // Tapping the police image shows an interstitial if one has loaded.
            image.setOnClickListener(v -> showInterstitialAd());

            TextView messageText = layout.findViewById(R.id.text_message);
            messageText.setTypeface(AppUtils.loadTypeface(this, 1));

            // The dialog is not cancelable, so only the OK button dismisses it.
            dialogBuilder = new AlertDialog.Builder(this).setCancelable(false).setView(layout);
            final AlertDialog alertDialog = dialogBuilder.create();

            Button okButton = layout.findViewById(R.id.button_ok);
            okButton.setOnClickListener(view -> alertDialog.dismiss());

            alertDialog.show();

            // show() does not block, so the cash is zeroed while the dialog is still on screen.
            userCash = 0;
        }

        // Only the upper bound of 300 is enforced here; values at or below zero are kept so that
        // the death check further down can see them.
        if (userHunger >= 300) {
            userHunger = 300;
        }

        if (userHealth >= 300) {
            userHealth = 300;
        }

        // Unlike onCreate, the text here is not floored at zero, so a stat driven below zero shows
        // its negative value.
        String hungerValueText = SharedHelpers.formatRatio(userHunger, "/", 300);
        String healthValueText = SharedHelpers.formatRatio(userHealth, "/", 300);

        hungerValue.setText(hungerValueText);
        healthValue.setText(healthValueText);

        // Only the cash label changes; jobs never touch the bank balance.
        SharedHelpers.setCashText(userCash, cashValue);

        healthBar.setProgress(userHealth);
        hungerBar.setProgress(userHunger);

        // Writes the working copies back, so the achievement checks and saveState below see the
        // new values.
        playerData.health = userHealth;
        playerData.hunger = userHunger;
        playerData.age = userAge;
        playerData.cash = userCash;

        // Unlock achievements for jobs done and cash held
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        // Each threshold that is reached sets its static flag and saves all achievements; a flag
        // that is already set is saved again. For example, cash 15000 sets achievements 05 and 07
        // but not 08.
        if (AppUtils.achievement03Count >= 1000) {
            AppUtils.achievement03 = true;
            AppUtils.saveAchievements(this);
        }

        if (playerData.cash >= 1000) {
            AppUtils.achievement05 = true;
            AppUtils.saveAchievements(this);
        }

        if (playerData.cash >= 10000) {
            AppUtils.achievement07 = true;
            AppUtils.saveAchievements(this);
        }

        if (playerData.cash >= 100000) {
            AppUtils.achievement08 = true;
            AppUtils.saveAchievements(this);
        }

        if (playerData.cash >= 1000000) {
            AppUtils.achievement10 = true;
            AppUtils.saveAchievements(this);
        }

        if (playerData.cash >= 1000000000) {
            AppUtils.achievement11 = true;
            AppUtils.saveAchievements(this);
        }

        // The job count is kept under its own key, apart from the JSON profile that saveState
        // writes to the same preferences file.
        editor.putLong("SP_ACHIEVEMENTS_03_COUNT", AppUtils.achievement03Count);
        editor.apply();
        // The profile is saved before the death check, so if the player dies the reset profile
        // saved further down replaces this one.
        saveState();

        // put all data into temp store, kill user and restore
        String userId = playerData.userId;
        String userName = playerData.userName;
        boolean isLoggedIn = playerData.loggedIn;
        String createdDate = playerData.createdDate;
        int lastHunger = playerData.hunger;
        int lastHealth = playerData.health;

        // check health and hunger
        if (lastHunger <= 0 || lastHealth <= 0) {
            // reset player
            playerData = new UserProfile();
            playerData.userId = userId;
            playerData.userName = userName;
            playerData.loggedIn = isLoggedIn;
            playerData.createdDate = createdDate;

            // report the cause of death and save the reset player
            if (lastHunger <= 0) {
                AppUtils.handleDeath(this, getString(R.string.text_hunger));
            } else if (lastHealth <= 0) {
                AppUtils.handleDeath(this, getString(R.string.text_health));
            }

            // Persists the reset profile, replacing the copy saved just above.
            saveState();
        } else if (lastHunger <= 30) {

            AppUtils.showToast(this,
                    Toast.LENGTH_SHORT,
                    6,
                    getString(R.string.text_toast_low_hunger));
        } else if (lastHealth <= 30) {

            AppUtils.showToast(this,
                    Toast.LENGTH_SHORT,
                    6,
                    getString(R.string.text_toast_low_health));
        }
    }

    /**
     * Has the shape of an AdapterView.OnItemLongClickListener callback and always returns true,
     * which marks a long click as handled.
     */
    public static boolean onJobLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }
}
