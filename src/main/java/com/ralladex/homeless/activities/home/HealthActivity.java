package com.ralladex.homeless.activities.home;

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
import app.pager.ItemListAdapter;
import app.util.AppUtils;
import app.ui.listeners.home.HealthLongClickListener;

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

import app.shared.common.helpers.SharedHelpers;

public class HealthActivity extends AppCompatActivity {

    public final String logTag = HealthActivity.class.getSimpleName();
    //Player Info
    public UserProfile playerState;
    //Banner ad
    public AdView bannerAd;
    //Interstitial ad
    public InterstitialAd interstitialAd;
    //Listviews
    public ListView itemList;
    public ItemListAdapter itemAdapter;
    //Lists
    public List<String> itemNames = new ArrayList<>();
    public List<String> itemPrices = new ArrayList<>();
    //Textviews
    public TextView cashLabel, bankLabel, cashValue, bankValue;
    public TextView hungerTitle, healthTitle;
    public TextView hungerValue, healthValue;
    //Progress Bars
    public ProgressBar healthBar, hungerBar;
    //Button
    public Button backButton;
    //Firebase
    public FirebaseAnalytics analytics;
    public Bundle eventBundle;

    /**
     * Save current player state
     */
    public void savePlayerState() {
        SharedPreferences preferences = getApplicationContext().getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();

        String serializedUser;
        if (playerState != null) {
            serializedUser = new Gson().toJson(playerState);
        } else {
            serializedUser = new Gson().toJson(new UserProfile());
        }
        editor.putString("packageName.SP_USER", serializedUser);
        editor.apply();
    }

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
        Log.e(logTag, "onCreate");
        //Firebase
        analytics = FirebaseAnalytics.getInstance(this);
        //Set content view
        setContentView(R.layout.activity_health);
        //Get current state of user
        //If the user's save state is empty - initialize a new player
        SharedPreferences preferences = getApplicationContext().getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        String serializedUser = preferences.getString("packageName.SP_USER", "");
        if (!serializedUser.equals("")) {
            playerState = SharedHelpers.fromJson(serializedUser, UserProfile.class);
        } else {
            playerState = new UserProfile();
        }
        Log.e(logTag, playerState.toString());
        //Cash
        cashLabel = findViewById(R.id.text_cash);
        bankLabel = findViewById(R.id.text_bank);
        cashLabel.setTypeface(AppUtils.loadTypeface(this,
                1));
        bankLabel.setTypeface(AppUtils.loadTypeface(this,
                1));
        cashLabel.setText(getString(R.string.text_cash));
        bankLabel.setText(getString(R.string.text_bank));
        final String cashString = AppUtils.formatCurrency(
                String.valueOf(playerState.cash));
        final String bankString = AppUtils.formatCurrency(
                String.valueOf(playerState.bank));
        //Cash values
        cashValue = findViewById(R.id.text_cash_value);
        bankValue = findViewById(R.id.text_bank_value);
        cashValue.setTypeface(AppUtils.loadTypeface(this,
                0));
        bankValue.setTypeface(AppUtils.loadTypeface(this,
                0));
        cashValue.setText(AppUtils.formatCurrency(cashString));
        bankValue.setText(AppUtils.formatCurrency(bankString));
        //Hunger and health values
        hungerTitle = findViewById(R.id.text_hunger_title);
        healthTitle = findViewById(R.id.text_health_title);
        hungerValue = findViewById(R.id.text_hunger);
        healthValue = findViewById(R.id.text_health);
        hungerTitle.setTypeface(AppUtils.loadTypeface(this,
                1));
        healthTitle.setTypeface(AppUtils.loadTypeface(this,
                1));
        hungerValue.setTypeface(AppUtils.loadTypeface(this,
                1));
        healthValue.setTypeface(AppUtils.loadTypeface(this,
                1));
        //Hunger and Health bars
        healthBar = findViewById(R.id.pb_health);
        hungerBar = findViewById(R.id.pb_hunger);
        //Set values
        int hunger = playerState.hunger;
        int health = playerState.health;
        if (hunger >= 300) {
            hunger = 300;
        } else if (hunger <= 0) {
            hunger = 0;
        }
        final String hungerValueString = hunger + "/" + 300;

        if (health >= 300) {
            health = 300;
        } else if (health <= 0) {
            health = 0;
        }
        final String healthValueString = health + "/" + 300;

        hungerValue.setText(hungerValueString);
        hungerBar.setProgress(playerState.hunger);
        healthValue.setText(healthValueString);
        healthBar.setProgress(playerState.health);
        //Item listview
        itemNames = Arrays.asList(getResources().getStringArray(R.array.array_health));
        itemPrices = Arrays.asList(getResources().getStringArray(R.array.array_health_price));
        itemAdapter = new ItemListAdapter(this, itemNames, itemPrices, playerState.cash);
        itemList = findViewById(R.id.list_health);
        itemList.setAdapter(itemAdapter);
        itemList.setOnItemClickListener((adapterView, view, i, l) ->
                purchaseItem(itemPrices.get(i), itemNames.get(i)));
        itemList.setOnItemLongClickListener(HealthLongClickListener.INSTANCE);
        //Back button
        backButton = findViewById(R.id.button_back);
        backButton.setTypeface(AppUtils.loadTypeface(getApplicationContext(),
                1));
        //Banner Ad setup
        setupBannerAd();
        //Interstitial Ad setup
        setupInterstitialAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(logTag, "onDestroy");
        //Destroy Banner Ad
        if (bannerAd != null) bannerAd.destroy();
    }

    public static boolean consumeItemLongClick(final AdapterView<?> adapterView, final View view,
                                               final int i, final long l) {
        return true;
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

    @Override
    public void onPause() {
        super.onPause();
        Log.d(logTag, "onPause");
        //Pause Banner Ad
        if (bannerAd != null) bannerAd.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(logTag, "onResume");
        if (bannerAd != null) bannerAd.resume();
        //Banner Ad setup
        setupBannerAd();
        //Interstitial Ad setup
        setupInterstitialAd();
        //Firebase tracking
        //Set analytics event for when the user visits this activity
        eventBundle = new Bundle();
        eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, logTag);
        eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, logTag);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventBundle);
    }

    public void setupBannerAd() {
        //Banner ad
        bannerAd = findViewById(R.id.ad_view);
        bannerAd.setAdListener(new AdListener() {

            /**
             * This method is called when an ad is closed.
             */
            @Override
            public void onAdClosed() {
                Log.d(logTag, "AdMob Banner Ad Closed");
            }

            /**
             * This method is called when an ad request fails.
             *
             * @param errorCode Code to specify the type of error that occurred when loading an ad.
             */
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(logTag, "AdMob Banner Ad Failed To Load: " + errorCode);

                bannerAd.setVisibility(View.GONE);
            }

            /**
             * This method is called when an ad leaves the application (such as to
             * the Browser or the Play Store).
             */
            @Override
            public void onAdLeftApplication() {
                Log.d(logTag, "AdMob Banner Ad Left Application");

            }

            /**
             * This method is called when an ad is received and loaded.
             */
            @Override
            public void onAdLoaded() {
                Log.e(logTag, "AdMob Banner Ad Loaded");

                bannerAd.setVisibility(View.VISIBLE);
            }

            /**
             * This method is called when an ad opens an overlay that
             * covers the screen.
             */
            @Override
            public void onAdOpened() {
                Log.d(logTag, "AdMob Banner Ad Opened");
            }

            /**
             * This method is called when an ad is clicked.
             */
            @Override
            public void onAdClicked() {
                Log.d(logTag, "AdMob Banner Ad Clicked");

                //Firebase tracking
                //Set analytics event for when the user clicks the Banner Ad.
                eventBundle = new Bundle();
                eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "AdMob Banner Ad Clicked");
                eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AdMob Banner Ad Clicked");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventBundle);
            }
        });
        bannerAd.loadAd(new AdRequest.Builder().build());
    }

    public void setupInterstitialAd() {
        //Interstitial ad
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        interstitialAd.setAdListener(new AdListener() {

            /**
             * This method is called when an ad is closed.
             */
            @Override
            public void onAdClosed() {
                Log.d(logTag, "Interstitial Ad Closed");

                //Request a new ad
                SharedHelpers.requestAd(interstitialAd);
            }

            /**
             * This method is called when an ad request fails.
             *
             * @param errorCode Code to specify the type of error that occurred when loading an ad.
             */
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(logTag, "Interstitial Ad Failed To Load: " + errorCode);

            }

            /**
             * This method is called when an ad leaves the application (such as to
             * the Browser or the Play Store).
             */
            @Override
            public void onAdLeftApplication() {
                Log.d(logTag, "Interstitial Ad Left Application");

            }

            /**
             * This method is called when an ad is received and loaded.
             */
            @Override
            public void onAdLoaded() {
                Log.d(logTag, "Interstitial Ad Loaded");

            }

            /**
             * This method is called when an ad opens an overlay that
             * covers the screen.
             */
            @Override
            public void onAdOpened() {
                Log.d(logTag, "Interstitial Ad Opened");

            }

            /**
             * This method is called when an ad is clicked.
             */
            @Override
            public void onAdClicked() {
                Log.d(logTag, "Interstitial Ad Clicked");

                //Firebase tracking
                //Set analytics event for when the user clicks the Interstitial Ad.
                eventBundle = new Bundle();
                eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Interstitial Ad Clicked");
                eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Interstitial Ad Clicked");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventBundle);
            }
        });

        if (!interstitialAd.isLoading()) {
            if (!interstitialAd.isLoaded()) {
                SharedHelpers.requestAd(interstitialAd);
            }
        }
    }

    /**
     * Purchase and consume items to recover health.
     *
     * @param price     price of the item.
     * @param type      type of item.
     */
    public void purchaseItem(String price, String type) {
        price = price.replace("$", "");
        price = price.replace(" ", "");

        //Get player state
        long cash = this.playerState.cash;
        long bank = this.playerState.bank;
        int age = this.playerState.age;
        age += 1;
        int hunger = this.playerState.hunger;
        int health = this.playerState.health;

        if (cash >= Long.parseLong(price)) {
            cash -= Long.parseLong(price);
        } else if (bank >= Long.parseLong(price)) {
            AppUtils.showToast(this, Toast.LENGTH_SHORT, 3,
                    getString(R.string.text_toast_bank));
            //Not enough cash
            return;
        } else {
            //Not enough bank
            AppUtils.showToast(this, Toast.LENGTH_SHORT, 3,
                    getString(R.string.text_toast_cash));
            return;
        }

        //Switch between each item selection to modify health and hunger values
        switch (type.replace(" •", "")) {
            case "Sleep":
                health += 10;
                hunger -= 5;
                break;
            case "Paracetamol 500mg":
                health += 20;
                hunger -= 5;
                break;
            case "Clinic":
                health += 40;
                hunger -= 5;
                break;
            case "Polyclinic":
                health += 70;
                hunger -= 4;
                break;
            case "Doctor consultation":
                health += 100;
                hunger -= 4;
                break;
            case "Hospital":
                health += 150;
                hunger -= 3;
                break;
            case "Hospital with Dr. Herbert":
                health += 200;
                hunger -= 3;
                break;
            default:
                //Show Interstitial Ad
                if (interstitialAd != null) {
                    if (interstitialAd.isLoaded()) interstitialAd.show();
                }

                break;
        }

        //Ensure health value is valid
        if (health >= 300) {
            health = 300;
        }

        final String hungerValueString = SharedHelpers.formatRatio(hunger, "/", 300);

        final String healthValueString = SharedHelpers.formatRatio(health, "/", 300);

        hungerValue.setText(hungerValueString);
        healthValue.setText(healthValueString);
        hungerBar.setProgress(hunger);
        healthBar.setProgress(health);
        //Set the Cash textview
        SharedHelpers.setCashText(cash, cashValue);
        //Modify and save new player state
        playerState.hunger = hunger;
        playerState.health = health;
        playerState.age = age;
        playerState.cash = cash;
        savePlayerState();
        //Check for death
        String id = this.playerState.userId;
        String name = this.playerState.userName;
        boolean login = this.playerState.loggedIn;
        String createdDate = this.playerState.createdDate;
        int lastHunger = this.playerState.hunger;
        int lastHealth = this.playerState.health;

        if (lastHunger <= 0 || lastHealth <= 0) {
            this.playerState = new UserProfile();
            this.playerState.userId = id;
            this.playerState.userName = name;
            this.playerState.loggedIn = login;
            this.playerState.createdDate = createdDate;

            //Check what killed the player
            if (lastHunger <= 0) {
                AppUtils.handleDeath(this, getString(R.string.text_hunger));
            } else if (lastHealth <= 0) {
                AppUtils.handleDeath(this, getString(R.string.text_health));
            }
            savePlayerState();
        } else if (lastHunger <= 30) {
            AppUtils.showToast(this, Toast.LENGTH_SHORT, 6,
                    getString(R.string.text_toast_low_hunger));
        } else if (lastHealth <= 30) {
            AppUtils.showToast(this, Toast.LENGTH_SHORT, 6,
                    getString(R.string.text_toast_low_health));
        }
    }
}
