package com.ralladex.homeless.activities.shop;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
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

import app.events.LodgingLongClickListener;
import app.data.UserProfile;
import app.pager.ItemBoolListAdapter;
import app.shared.common.helpers.SharedHelpers;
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
 * Shop screen for lodging. A purchase is paid from cash only; if only the bank balance covers the
 * price, the player just gets a toast and nothing is bought.
 */
public class LodgingActivity extends AppCompatActivity {
    public final String tag = LodgingActivity.class.getSimpleName();
    public TextView cashLabel;
    public TextView bankLabel;
    public TextView cashValue;
    public TextView bankValue;
    public TextView hungerBarText;
    public TextView hungerTitle;
    public ProgressBar hungerBar;
    public TextView textHealth;
    public TextView healthTitle;
    public ProgressBar healthBar;
    public ListView listView;
    public Button backButton;

    public List<String> names = new ArrayList<>();
    public List<String> prices = new ArrayList<>();
    public ItemBoolListAdapter adapter;
    public FirebaseAnalytics analytics;
    public UserProfile userData;
    public Bundle eventBundle;
    public AdView adView;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(tag, "onCreate");
        analytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_lodging);

        // Load user info from shared preferences using gson
        Context context = getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // Same key and preference file as UnlockablesActivity. The empty default means no profile
        // is saved yet, and a fresh UserProfile is used instead.
        String json = sp.getString("packageName.SP_USER", "");
        if (!json.equals("")) {
            userData = SharedHelpers.fromJson(json, UserProfile.class);
        } else { // Default profile if no data
            userData = new UserProfile();
        }

        // Setup cash and bank labels
        cashLabel = findViewById(R.id.text_cash);
        bankLabel = findViewById(R.id.text_bank);
        cashLabel.setTypeface(AppUtils.loadTypeface(this, Typeface.BOLD));
        bankLabel.setTypeface(AppUtils.loadTypeface(this, Typeface.BOLD));
        cashLabel.setText(getString(R.string.text_cash));
        bankLabel.setText(getString(R.string.text_bank));

        // Set CASH and BANK value
        String cash = AppUtils.formatCurrency(String.valueOf(userData.cash));
        String bank = AppUtils.formatCurrency(String.valueOf(userData.bank));
        cashValue = findViewById(R.id.text_cash_value);
        bankValue = findViewById(R.id.text_bank_value);
        cashValue.setTypeface(AppUtils.loadTypeface(this, Typeface.NORMAL));
        bankValue.setTypeface(AppUtils.loadTypeface(this, Typeface.NORMAL));
        cashValue.setText(AppUtils.formatCurrency(cash));
        bankValue.setText(AppUtils.formatCurrency(bank));

        // Set TextViews and ProgressBars names and values
        hungerTitle = findViewById(R.id.text_hunger_title);
        healthTitle = findViewById(R.id.text_health_title);
        hungerBarText = findViewById(R.id.text_hunger);
        textHealth = findViewById(R.id.text_health);
        hungerTitle.setTypeface(AppUtils.loadTypeface(this, Typeface.BOLD));
        healthTitle.setTypeface(AppUtils.loadTypeface(this, Typeface.BOLD));
        hungerBarText.setTypeface(AppUtils.loadTypeface(this, Typeface.BOLD));
        textHealth.setTypeface(AppUtils.loadTypeface(this, Typeface.BOLD));

        // Load ProgressBars
        healthBar = findViewById(R.id.pb_health);
        hungerBar = findViewById(R.id.pb_hunger);

        // Prevent bar and values from going over max or under zero
        int hunger, health;
        // Display values are clamped to 0..300. For example, a stored hunger of 350 shows as
        // "300/300" and -5 shows as "0/300".
        if (userData.hunger >= 300) {
            hunger = 300;
        } else if (userData.hunger <= 0) {
            hunger = 0;
        } else {
            hunger = userData.hunger;
        }
        if (userData.health >= 300) {
            health = 300;
        } else if (userData.health > 0) {
            health = userData.health;
        } else {
            health = 0;
        }

        // Set meter values
        String hungerRatio = SharedHelpers.joinRatio(String.valueOf(hunger), "/", 300);
        String healthRatio = SharedHelpers.joinRatio(String.valueOf(health), "/", 300);

        // Update TextViews and ProgressBars
        hungerBarText.setText(hungerRatio); // Set Hunger meter amount TextView
        this.hungerBar.setProgress(userData.hunger); // Update Hunger ProgressBar
        textHealth.setText(healthRatio);
        this.healthBar.setProgress(userData.health);

        names = Arrays.asList(getResources().getStringArray(R.array.array_lodging));
        prices = Arrays.asList(getResources().getStringArray(R.array.array_lodging_price));
        adapter = new ItemBoolListAdapter(this, names, prices, userData.cash);
        listView = findViewById(R.id.list_lodging);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((AdapterView<?> adapterView, View view, int i, long l) -> {
            // names and prices are parallel arrays indexed together, so array_lodging and
            // array_lodging_price must keep the same length and order.
            final String itemPrice = prices.get(i);
            final String itemName = names.get(i);
            buyItem(itemPrice, itemName);
        });
        // Returning true consumes the long press, so it never falls through to a purchase.
        listView.setOnItemLongClickListener(LodgingLongClickListener.INSTANCE);
        backButton = findViewById(R.id.button_back);
        backButton.setTypeface(AppUtils.loadTypeface(context, Typeface.BOLD));

        // Setup Admob ads
        setupAdBanner();
        setupInterstitial();
    }

    public static boolean consumeLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(tag, "onPause");
        if (adView != null) adView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(tag, "onResume");
        // Only achievements are reloaded here. userData keeps the values read in onCreate or set
        // by buyItem.
        AppUtils.loadAchievements(this);
        if (adView != null) adView.resume();
        // On first launch onCreate and onResume both run, so the banner is set up and requested
        // twice.
        setupAdBanner();
        setupInterstitial();
        // Notify analytics of resuming
        eventBundle = new Bundle();
        eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, tag);
        eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, tag);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventBundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(tag, "onDestroy");
        if (adView != null) adView.destroy();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void onBack(View view) {
        onBackPressed();
    }

    // Setup and load new Admob ad
    public void setupAdBanner() {
        adView = findViewById(R.id.ad_view);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Show banner on screen
                Log.e(tag, "AdMob Banner Ad Loaded");
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int err) {
                // Log error
                SharedHelpers.logWithCode(err, SharedHelpers.builderOf("AdMob Banner Ad Failed To Load: "), tag);
                // Hide the empty banner
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdClicked() {
                // Notify logcat of ad clicked
                Log.d(tag, "AdMob Banner Ad Clicked");
                eventBundle = new Bundle();
                eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "AdMob Banner Ad Clicked");
                eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AdMob Banner Ad Clicked");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventBundle);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest); // Load banner ad
    }

    // Setup and load new Admob interstitial ad
    public void setupInterstitial() {
        // Each call builds a new instance, so the loading check below applies to this instance
        // only.
        interstitialAd = new InterstitialAd(this); // Initialize InterstitialAd
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        interstitialAd.setAdListener(new AdListener() {
            // Loads the next ad as soon as one is dismissed, so the following purchase can show
            // it.
            @Override
            public void onAdClosed() {
                // Notify logcat
                Log.d(tag, "Interstitial Ad Closed");
                // Load new ad
                SharedHelpers.requestAd(interstitialAd);
            }

            @Override
            public void onAdLoaded() {
                // Notify logcat
                Log.d(tag, "Interstitial Ad Loaded");
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(tag, "Interstitial Ad Left Application");
            }

            @Override
            public void onAdFailedToLoad(int err) {
                // Log error
                SharedHelpers.logWithCode(err, SharedHelpers.builderOf("Interstitial Ad Failed To Load: "), tag);
            }

            @Override
            public void onAdOpened() {
                Log.d(tag, "Interstitial Ad Opened");
            }

            @Override
            public void onAdClicked() {
                // Notify logcat
                Log.d(tag, "Interstitial Ad Clicked");
                // A fresh Bundle per event keeps an earlier event's parameters out of this one.
                eventBundle = new Bundle();
                eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Interstitial Ad Clicked");
                eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Interstitial Ad Clicked");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventBundle);
            }
        });
        // Load new ad if not loaded or loading
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            SharedHelpers.requestAd(interstitialAd);
        }
    }

    // Save user information
    public void saveUserData() {
        // Save user info to shared preferences using gson
        Context context = getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        Gson gson;
        // A null profile is replaced with a default one, so the stored value is always a full
        // profile JSON and never "null".
        if (userData != null) {
            gson = new Gson();
            String json = gson.toJson(userData);
            editor.putString("packageName.SP_USER", json);
        } else {
            gson = new Gson();
            String json = gson.toJson(new UserProfile());
            editor.putString("packageName.SP_USER", json);
        }
        editor.apply(); // Apply saved preferences changes
    }

    // Purchase item selected by user
    public void buyItem(String itemPrice, String itemName) {
        // Set amount to just be the numbers
        String amount = itemPrice.replace("$", "").replace("/m", "").replace(" ", "");
        // Fresh copy ot user user information
        long cash = userData.cash, bank = userData.bank;
        // The amount built above must be plain digits once "$", "/m" and spaces are removed, e.g.
        // "$50 /m" gives "50"; anything else makes Long.parseLong throw. Free items are matched
        // before any parse, so their price text is never parsed. Age goes up by one per purchase
        // but is only written back on the cash branch.
        int health, hunger, age = userData.age + 1;
        hunger = userData.hunger;
        health = userData.health;
        // Branch for free item
        if (itemPrice.equals(getString(R.string.text_free))) {
            // Show interstitial ad if loaded
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                // A free item changes no state. It only shows an interstitial if one is ready.
                interstitialAd.show();
            }
        } else if (cash >= Long.parseLong(amount)) { // If have enough money for item
            // Take amount of cash from user
            cash -= Long.parseLong(amount);
            // Reformat item name
            itemName = itemName.replace(" •", "");
            AppUtils.loadHousing(this);

            switch (itemName) { // Handle user choice selection
                case "Cardboard box":
                    // Enable card board box lodging
                    AppUtils.cardboardBox = true;
                    break;
                case "Rent basement":
                    // Enable renting basement apartment after changing boolean
                    AppUtils.rentBasement = true;
                    // Increase rent basement days
                    AppUtils.rentBasementCount += 30;
                    // Each rental adds 30 days to the running count, so renting twice from 0 gives
                    // 60. The profile mirrors the AppUtils count.
                    userData.rentBasementDays = AppUtils.rentBasementCount;
                    // Show rent days toast
                    AppUtils.showToast(this, Toast.LENGTH_SHORT, 4,
                            getString(R.string.text_have, String.valueOf(AppUtils.rentBasementCount),
                                    itemName).replace("Rent ", ""));
                    break;
                case "Rent apartment":
                    // Enable renting apartment after changing boolean
                    AppUtils.rentApartment = true;
                    // Increase rent apartment days
                    AppUtils.rentApartmentCount += 30;
                    // Same rule as the basement: 30 days are added per rental, and the profile
                    // copies the running total.
                    userData.rentApartmentDays = AppUtils.rentApartmentCount;
                    // Show rent days toast
                    AppUtils.showToast(this, Toast.LENGTH_SHORT, 4,
                            getString(R.string.text_have, String.valueOf(AppUtils.rentApartmentCount),
                                    itemName).replace("Rent ", ""));
                    break;
                case "Buy house":
                    // Enable owning house and show toast if not already purchased
                    if (!AppUtils.buyHouse) {
                        // The flag and toast change only on the first purchase. The toast text
                        // turns "Buy house" into "a house".
                        AppUtils.buyHouse = true;
                        AppUtils.showToast(this, Toast.LENGTH_SHORT, 4,
                                getString(R.string.text_own , itemName).replace("Buy", "a"));
                    }
                    break;
                case "Buy condo":
                    // Enable owning condo and show toast if not already purchased
                    if (!AppUtils.buyCondo) {
                        AppUtils.buyCondo = true;
                        AppUtils.showToast(this, Toast.LENGTH_SHORT, 4,
                                getString(R.string.text_own , itemName).replace("Buy", "a"));
                    }
                    break;
                case "Buy mansion":
                    // Enable owning mansion and show toast if not already purchased
                    if (!AppUtils.buyMansion) {
                        AppUtils.buyMansion = true;
                        AppUtils.showToast(this, Toast.LENGTH_SHORT, 4,
                                getString(R.string.text_own , itemName).replace("Buy", "a"));
                    }
                    break;
                default: // Handle any item choice not covered
                    // Show interstitial ad if loaded
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
            }

            // Prevent bars and values from going over max
            if (hunger >= 300) hunger = 300;
            // Only an upper cap of 300, the meter maximum, applies here. Values below zero pass
            // through unchanged, unlike the display clamping in onCreate.
            if (health >= 300) health = 300;

            // Set meter values
            String newHungerValue = SharedHelpers.formatRatio(hunger, "/", 300);
            String newHealthValue = SharedHelpers.formatRatio(health, "/", 300);

            // Set new ratio text in TextView meters
            hungerBarText.setText(newHungerValue); // Set Hunger meter amount TextView
            textHealth.setText(newHealthValue);
            // Update ProgressBars
            hungerBar.setProgress(hunger);
            healthBar.setProgress(health);
            // Update cash value
            SharedHelpers.setCashText(cash, cashValue);
            // Update user data
            userData.hunger = hunger;
            userData.health = health;
            userData.age = age;
            userData.cash = cash;
            // Reduce rent days
            if (userData.rentBasementDays > 0) {
                // The profile's day count becomes one less than the AppUtils count, which is not
                // decremented here. After a first 30-day rental the profile holds 29 while
                // SP_RENT_BASEMENT_COUNT stays 30.
                userData.rentBasementDays = AppUtils.rentBasementCount - 1;
            }
            if (userData.rentApartmentDays > 0) {
                userData.rentApartmentDays = AppUtils.rentApartmentCount - 1;
            }
            // Handle lodging setting
            if (AppUtils.buyMansion) { // If buy mansion is enabled
                // The highest owned tier wins, in the order mansion, condo, house, apartment,
                // basement, box. Indices 5 down to 0 must follow that order in array_lodging. The
                // " •" marker is stripped so the stored lodging name is plain text.
                userData.lodging = getResources().getStringArray(R.array.array_lodging)[5]
                        .replace(" •", "");
            } else if (AppUtils.buyCondo) { // If buy condo is enabled
                userData.lodging = getResources().getStringArray(R.array.array_lodging)[4]
                        .replace(" •", "");
            } else if (AppUtils.buyHouse) { // If buy house is enabled
                userData.lodging = getResources().getStringArray(R.array.array_lodging)[3]
                        .replace(" •", "");
            } else if (AppUtils.rentApartment) { // If rent apartment is enabled
                userData.lodging = getResources().getStringArray(R.array.array_lodging)[2]
                        .replace(" •", "");
            } else if (AppUtils.rentBasement) { // If rent basement enabled
                userData.lodging = getResources().getStringArray(R.array.array_lodging)[1]
                        .replace(" •", "");
            } else if (AppUtils.cardboardBox) { // If cardboard box is enabled
                userData.lodging = getResources().getStringArray(R.array.array_lodging)[0]
                        .replace(" •", "");
            }
            // Update list adapter view with changes
            adapter.notifyDataSetChanged();

            // Open preferences editor
            Context context = getApplicationContext();
            SharedPreferences sp = context.getSharedPreferences(
                    getString(R.string.preference_file_key), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            // Handle lodging achievements checks
            if (AppUtils.cardboardBox && AppUtils.rentBasement && AppUtils.rentApartment &&
                    AppUtils.buyHouse && AppUtils.buyCondo && AppUtils.buyMansion) {
                // Set only when all six lodging flags are true. The flags are saved below, so this
                // can be earned across separate purchases.
                AppUtils.achievement12Lodging = true;
                AppUtils.saveAchievements(this);
            }
            // Handle special 12 achievements
            if (AppUtils.achievement12Lodging && AppUtils.achievement12Transport &&
                    AppUtils.achievement12Weapon && AppUtils.achievement12Education &&
                    AppUtils.achievement12CriminalSkills && AppUtils.achievement12SpecialSkills) {
                // Needs every category's 12-achievement flag. Only the lodging flag is set on this
                // screen.
                AppUtils.achievement12 = true;
                AppUtils.saveAchievements(this);
            }
            editor.apply(); // Apply saved preferences changes
            // Save lodging preferences
            sp = LodgingActivity.this.getSharedPreferences(
                    getString(R.string.preference_file_key), Context.MODE_PRIVATE);
            editor = sp.edit();
            // These keys hold the lodging flags and rental counts separately from the JSON
            // profile. Both are written on every paid purchase.
            editor.putBoolean("SP_CARDBOARD_BOX", AppUtils.cardboardBox);
            editor.putBoolean("SP_RENT_BASEMENT", AppUtils.rentBasement);
            editor.putInt("SP_RENT_BASEMENT_COUNT", AppUtils.rentBasementCount);
            editor.putBoolean("SP_RENT_APARTMENT", AppUtils.rentApartment);
            editor.putInt("SP_RENT_APARTMENT_COUNT", AppUtils.rentApartmentCount);
            editor.putBoolean("SP_BUY_HOUSE", AppUtils.buyHouse);
            editor.putBoolean("SP_BUY_CONDO", AppUtils.buyCondo);
            editor.putBoolean("SP_BUY_MANSION", AppUtils.buyMansion);
            editor.apply(); // Apply saved preferences changes
            saveUserData(); // Save new user data

            String userId = userData.userId;
            String userName = userData.userName;
            boolean loggedIn = userData.loggedIn;
            String createdDate = userData.createdDate;
            int lastHunger = userData.hunger;
            int lastHealth = userData.health;
            // Health and hunger default checks, death first
            if (lastHunger <= 0 || lastHealth <= 0) { // Handle health or hunger death
                // Start a fresh user profile
                userData = new UserProfile();
                // Keep the previous user's account details
                userData.userId = userId;
                userData.userName = userName;
                userData.loggedIn = loggedIn;
                userData.createdDate = createdDate;
                // Handle hunger death
                if (lastHunger <= 0) {
                    AppUtils.handleDeath(this, getString(R.string.text_hunger));
                } else if (lastHealth <= 0) { // Handle health death
                    AppUtils.handleDeath(this, getString(R.string.text_health));
                }
                saveUserData(); // Save new user data
            } else if (lastHunger <= 30) { // If hunger is critically low show toast warning
                // Hunger is checked before health, so when both values are at or below 30, only the
                // hunger warning shows.
                AppUtils.showToast(this, Toast.LENGTH_SHORT, 6,
                        getString(R.string.text_toast_low_hunger));
            } else if (lastHealth <= 30) { // If health is critically low show toast warning
                AppUtils.showToast(this, Toast.LENGTH_SHORT, 6,
                        getString(R.string.text_toast_low_health));
            }

        } else if (bank >= Long.parseLong(amount)) { // If have enough money in bank for item
            // Show toast to notify player
            AppUtils.showToast(this, Toast.LENGTH_SHORT, 3,
                    getString(R.string.text_toast_bank));
        } else { // Else not enough money in cash or bank for item
            // Show toast to notify user
            AppUtils.showToast(this, Toast.LENGTH_SHORT, 3,
                    getString(R.string.text_toast_cash));
        }
    }
}
