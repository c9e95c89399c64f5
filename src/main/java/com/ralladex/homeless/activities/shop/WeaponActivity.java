/*
 * Runs a shop screen where the player buys weapons with in-game cash. onCreate reads the saved
 * player profile as JSON from shared preferences and shows cash, bank, hunger and health. It lists
 * weapon names and prices from two parallel resource arrays. Tapping a row calls purchaseWeapon,
 * which deducts the price, sets a global ownership flag in AppUtils, picks the equipped weapon,
 * updates achievements and writes flags and profile back. Banner and interstitial ads are set up
 * in onCreate and again on every onResume. purchaseWeapon depends on onCreate having filled
 * playerState and the view fields first.
 */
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

import app.data.UserProfile;
import app.events.WeaponLongClickListener;
import app.pager.ItemBoolListAdapter;
import app.util.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralladex.homeless.R;

import app.shared.common.helpers.SharedHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WeaponActivity
        extends AppCompatActivity {

    /**
     * Serves as the log tag and also as the item id and content type of the analytics event sent
     * on resume.
     */
    public final String tag = WeaponActivity.class.getSimpleName();
    public TextView bankValue;
    public TextView cashValue;
    public TextView healthText;
    public TextView hungerText;
    public TextView bankLabel;
    public TextView cashLabel;
    public TextView healthTitle;
    public TextView hungerTitle;
    public Button backButton;
    public ProgressBar hungerBar;
    public ProgressBar healthBar;
    public ListView weaponList;
    /**
     * Built once in onCreate from the two weapon lists and the cash value at that moment;
     * purchaseWeapon only asks it to redraw.
     */
    public ItemBoolListAdapter weaponAdapter;
    public AdView adView;
    /**
     * Replaced by a fresh Bundle before each logEvent call, so no parameters carry over between
     * events.
     */
    public Bundle analyticsParams;
    /**
     * Loaded in onCreate, mutated only by purchaseWeapon, and persisted by saveUserData under the
     * same preference key it is read from.
     */
    public UserProfile playerState;
    public InterstitialAd interstitialAd;
    public FirebaseAnalytics analytics;

    /**
     * Replaced in onCreate by fixed-size lists from Arrays.asList. Entry i of both lists must
     * describe the same weapon, because the click handler pairs them by row position.
     */
    public List<String> weaponNames = new ArrayList<>();
    public List<String> weaponPrices = new ArrayList<>();

    /**
     * save user data to shared preferences
     */
    public void saveUserData() {
        // Uses the same preference file and "packageName.SP_USER" key that onCreate reads, so the
        // two must change together.
        SharedPreferences sharedPref = this.getApplicationContext().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();

        // A null profile is stored as a default UserProfile, so the next onCreate always finds
        // parseable JSON.
        editor.putString("packageName.SP_USER", (this.playerState != null ? new Gson().toJson(this.playerState) : new Gson().toJson(new UserProfile())));
        editor.apply();
    }

    /**
     * on back button click
     */
    public void onBack(View v) {
        onBackPressed();
    }

    /**
     * run when the back button is pressed
     */
    @Override
    public void onBackPressed() {
        // Closes the screen directly; the layout's back button and the toolbar home action both
        // route here.
        finish();
    }

    /**
     * run when the activity is created
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(this.tag, "onCreate");

        this.analytics = FirebaseAnalytics.getInstance(this);

        setContentView(R.layout.activity_weapon);

        SharedPreferences sp = getApplicationContext().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // An empty default marks "no saved profile", which the next line turns into a fresh
        // UserProfile.
        String json = sp.getString("packageName.SP_USER", "");
        playerState = (json.equals("") ? new UserProfile() : SharedHelpers.fromJson(json, UserProfile.class));
        Log.e(this.tag, playerState.toString());

        this.cashLabel = findViewById(R.id.text_cash);
        this.bankLabel = findViewById(R.id.text_bank);

        this.cashLabel.setTypeface(AppUtils.loadTypeface(this, Typeface.BOLD));
        this.bankLabel.setTypeface(AppUtils.loadTypeface(this, Typeface.BOLD));

        this.cashLabel.setText(getString(R.string.text_cash));
        this.bankLabel.setText(getString(R.string.text_bank));

        String cash = AppUtils.formatCurrency(String.valueOf(playerState.cash));
        String bank = AppUtils.formatCurrency(String.valueOf(playerState.bank));

        this.cashValue = findViewById(R.id.text_cash_value);
        this.bankValue = findViewById(R.id.text_bank_value);

        cashValue.setTypeface(AppUtils.loadTypeface(this, Typeface.NORMAL));
        bankValue.setTypeface(AppUtils.loadTypeface(this, Typeface.NORMAL));

        cashValue.setText(AppUtils.formatCurrency(cash));
        bankValue.setText(AppUtils.formatCurrency(bank));

        this.hungerTitle = findViewById(R.id.text_hunger_title);
        this.healthTitle = findViewById(R.id.text_health_title);
        this.hungerText = findViewById(R.id.text_hunger);
        this.healthText = findViewById(R.id.text_health);

        this.hungerTitle.setTypeface(AppUtils.loadTypeface(this, Typeface.BOLD));
        this.healthTitle.setTypeface(AppUtils.loadTypeface(this, Typeface.BOLD));
        this.hungerText.setTypeface(AppUtils.loadTypeface(this, Typeface.BOLD));
        this.healthText.setTypeface(AppUtils.loadTypeface(this, Typeface.BOLD));

        healthBar = findViewById(R.id.pb_health);
        hungerBar = findViewById(R.id.pb_hunger);

        // The label text is clamped to 0..300; for example, hunger 350 shows "300" and -5 shows
        // "0". The progress bars below receive the unclamped value.
        String hungerValue = (playerState.hunger >= 300 ? String.valueOf(300) : (playerState.hunger <= 0 ? "0" : String.valueOf(playerState.hunger)));
        String hungerCount = SharedHelpers.joinRatio(hungerValue, "/", 300);

        String healthValue = (playerState.health >= 300 ? String.valueOf(300) : (playerState.health <= 0 ? "0" : String.valueOf(playerState.health)));
        String healthCount = SharedHelpers.joinRatio(healthValue, "/", 300);

        this.hungerText.setText(hungerCount);
        this.hungerBar.setProgress(playerState.hunger);

        this.healthText.setText(healthCount);
        this.healthBar.setProgress(playerState.health);

        // Names may carry a " •" suffix, which purchaseWeapon strips before matching them to
        // ownership flags.
        this.weaponNames = Arrays.asList(getResources().getStringArray(R.array.array_weapon));
        this.weaponPrices = Arrays.asList(getResources().getStringArray(R.array.array_weapon_price));

        this.weaponAdapter = new ItemBoolListAdapter(this, weaponNames, weaponPrices, playerState.cash);

        weaponList = findViewById(R.id.list_weapon);
        weaponList.setAdapter(weaponAdapter);

        // Row position i indexes both lists, so the tapped price and name always come from the
        // same array slot.
        weaponList.setOnItemClickListener((adapterView, view, i, l) -> purchaseWeapon(weaponPrices.get(i), weaponNames.get(i)));

        // Long presses go to a shared listener instance and never reach purchaseWeapon.
        weaponList.setOnItemLongClickListener(WeaponLongClickListener.INSTANCE);
        backButton = findViewById(R.id.button_back);
        backButton.setTypeface(AppUtils.loadTypeface(getApplicationContext(), Typeface.BOLD));

        // Ads are requested only after the layout is set, because setupBannerAd looks up its view
        // by id.
        this.setupBannerAd();
        this.setupInterstitialAd();
    }

    /**
     * run when the activity is destroyed
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(this.tag, "onDestroy");

        // Releases the banner's resources when the screen is torn down.
        if (this.adView != null) {
            this.adView.destroy();
        }
    }

    /**
     * on options item selected
     *
     * @param item {@link MenuItem}
     * @return {@link Boolean}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up/home action ends the screen through the same path as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * run when the activity is paused
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.d(this.tag, "onPause");

        if (this.adView != null) {
            this.adView.pause();
        }
    }

    /**
     * run when the activity is resumed
     */
    @Override
    public void onResume() {
        super.onResume();
        Log.d(this.tag, "onResume");

        // Reloads the global achievement flags from storage on every resume before the screen is
        // used.
        AppUtils.loadAchievements(this);

        if (this.adView != null) {
            this.adView.resume();
        }

        // Runs again on every resume: the banner gets a new listener and a new load request, and a
        // new InterstitialAd object replaces the previous one.
        this.setupBannerAd();
        this.setupInterstitialAd();

        this.analyticsParams = new Bundle();
        this.analyticsParams.putString(FirebaseAnalytics.Param.ITEM_ID, tag);
        this.analyticsParams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, tag);
        this.analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, analyticsParams);
    }

    /**
     * setup banner ad
     */
    public void setupBannerAd() {
        // Looked up on each call. The listener below hides the banner when loading fails and shows
        // it once an ad loads.
        this.adView = findViewById(R.id.ad_view);

        this.adView.setAdListener(new AdListener() {
            // ad closed
            @Override
            public void onAdClosed() {
                Log.d(tag, "AdMob Banner Ad Closed");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                StringBuilder message = SharedHelpers.builderOf("AdMob Banner Ad Failed To Load: ");
                SharedHelpers.logWithCode(errorCode, message, tag);
                adView.setVisibility(View.GONE);
            }

            // ad left application
            @Override
            public void onAdLeftApplication() {
                Log.d(tag, "AdMob Banner Ad Left Application");
            }

            // ad loaded
            @Override
            public void onAdLoaded() {
                Log.e(tag, "AdMob Banner Ad Loaded");
                adView.setVisibility(View.VISIBLE);
            }

            // ad opened
            @Override
            public void onAdOpened() {
                Log.d(tag, "AdMob Banner Ad Opened");
            }

            // ad clicked
            @Override
            public void onAdClicked() {
                Log.d(tag, "AdMob Banner Ad Clicked");

                WeaponActivity.this.analyticsParams = new Bundle();
                WeaponActivity.this.analyticsParams.putString(FirebaseAnalytics.Param.ITEM_ID, "AdMob Banner Ad Clicked");
                WeaponActivity.this.analyticsParams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AdMob Banner Ad Clicked");
                WeaponActivity.this.analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, analyticsParams);
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        this.adView.loadAd(adRequest);
    }

    /**
     * setup interstitial ad
     */
    public void setupInterstitialAd() {
        // A new instance is made on each call, so listeners and load state from a previous call
        // are dropped.
        this.interstitialAd = new InterstitialAd(this);

        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));

        interstitialAd.setAdListener(
                new AdListener() {

                    // ad closed
                    @Override
                    public void onAdClosed() {
                        Log.d(tag, "Interstitial Ad Closed");
                        // Requests the next interstitial as soon as one closes, so one can be
                        // ready for a later default-case purchase.
                        SharedHelpers.requestAd(interstitialAd);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        StringBuilder message = SharedHelpers.builderOf("Interstitial Ad Failed To Load: ");
                        SharedHelpers.logWithCode(errorCode, message, tag);
                    }

                    // ad left application
                    @Override
                    public void onAdLeftApplication() {
                        Log.d(tag, "Interstitial Ad Left Application");
                    }

                    // ad loaded
                    @Override
                    public void onAdLoaded() {
                        Log.d(tag, "Interstitial Ad Loaded");
                    }

                    // ad opened
                    @Override
                    public void onAdOpened() {
                        Log.d(tag, "Interstitial Ad Opened");
                    }

                    // ad clicked
                    @Override
                    public void onAdClicked() {
                        Log.d(tag, "Interstitial Ad Clicked");

                        WeaponActivity.this.analyticsParams = new Bundle();
                        WeaponActivity.this.analyticsParams.putString(FirebaseAnalytics.Param.ITEM_ID, "Interstitial Ad Clicked");
                        WeaponActivity.this.analyticsParams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Interstitial Ad Clicked");
                        WeaponActivity.this.analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, analyticsParams);
                    }
                });

        // Requests an ad only if none is loading or already loaded, which avoids duplicate
        // requests.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            SharedHelpers.requestAd(interstitialAd);
        }
    }

    /**
     * purchase weapon
     *
     * @param price  {@link String}
     * @param weapon {@link String}
     */
    public void purchaseWeapon(String price, String weapon) {
        // Removes "$" and spaces before parsing; for example, "$ 1 500" becomes "1500". Any other
        // character left, such as a comma, makes Long.parseLong throw NumberFormatException.
        String priceValue = price.replace("$", "");
        priceValue = priceValue.replace(" ", "");
        long cash = this.playerState.cash, bank = this.playerState.bank;
        // Each purchase adds one to age. Hunger and health are not changed here, only clamped
        // further down.
        int age = this.playerState.age + 1, hunger = this.playerState.hunger, health = this.playerState.health;

        // Only cash on hand pays. With cash 2000 and price "$ 1500", cash becomes 500; with cash
        // 1000, the bank message or the cash message is shown instead.
        if (cash >= Long.parseLong(priceValue)) {
            cash -= Long.parseLong(priceValue);

            // Strips the " •" marker so that resource names match the case labels below.
            String weaponValue = weapon.replace(" •", "");

            // Loads the current flags first, so that saveWeapons later writes the full owned set
            // and not only the new flag.
            AppUtils.loadWeapons(this);

            switch (weaponValue) {
                case "Knife":
                    AppUtils.knife = true;
                    AppUtils.showToast(WeaponActivity.this, Toast.LENGTH_SHORT, 4, getString(R.string.text_own, weaponValue));
                    break;
                case "Gun":
                    AppUtils.gun = true;
                    AppUtils.showToast(WeaponActivity.this, Toast.LENGTH_SHORT, 4, getString(R.string.text_own, weaponValue));
                    break;
                case "Shotgun":
                    AppUtils.shotgun = true;
                    AppUtils.showToast(WeaponActivity.this, Toast.LENGTH_SHORT, 4, getString(R.string.text_own, weaponValue));
                    break;
                case "Rifle":
                    AppUtils.rifle = true;
                    AppUtils.showToast(WeaponActivity.this, Toast.LENGTH_SHORT, 4, getString(R.string.text_own, weaponValue));
                    break;
                case "Ballistic vest":
                    AppUtils.showToast(WeaponActivity.this, Toast.LENGTH_SHORT, 4, getString(R.string.text_own, weaponValue));
                    AppUtils.ballisticVest = true;
                    break;
                case "Explosives":
                    AppUtils.showToast(WeaponActivity.this, Toast.LENGTH_SHORT, 4, getString(R.string.text_own, weaponValue));
                    AppUtils.explosives = true;
                    break;
                // A name that matches no case sets no flag. The price is still deducted, and an
                // interstitial is shown if one is ready.
                default:
                    if (this.interstitialAd != null && interstitialAd.isLoaded()) {
                        this.interstitialAd.show();
                    }
            }

            // Caps both stats at the 300 maximum used by the labels and bars.
            if (hunger >= 300) {
                hunger = 300;
            }
            if (health >= 300) {
                health = 300;
            }

            String hungerText = SharedHelpers.formatRatio(hunger, "/", 300);
            String healthText = SharedHelpers.formatRatio(health, "/", 300);

            this.hungerText.setText(hungerText);
            this.healthText.setText(healthText);
            this.hungerBar.setProgress(hunger);
            this.healthBar.setProgress(health);

            SharedHelpers.setCashText(cash, cashValue);

            this.playerState.hunger = hunger;
            this.playerState.health = health;
            this.playerState.age = age;
            this.playerState.cash = cash;

            // A positive rent counter is reset to AppUtils' global count minus one, not to its own
            // value minus one.
            if (this.playerState.rentBasementDays > 0) {
                this.playerState.rentBasementDays = AppUtils.rentBasementCount - 1;
            }

            if (this.playerState.rentApartmentDays > 0) {
                this.playerState.rentApartmentDays = AppUtils.rentApartmentCount - 1;
            }

            // The equipped weapon is the highest-index owned item, checked from index 5 down. For
            // example, owning a knife and a rifle stores the name at index 3. The array order must
            // match these flags.
            if (AppUtils.explosives) {
                this.playerState.weapon = getResources().getStringArray(R.array.array_weapon)[5].replace(" •", "");
            } else if (AppUtils.ballisticVest) {
                this.playerState.weapon = getResources().getStringArray(R.array.array_weapon)[4].replace(" •", "");
            } else if (AppUtils.rifle) {
                this.playerState.weapon = getResources().getStringArray(R.array.array_weapon)[3].replace(" •", "");
            } else if (AppUtils.shotgun) {
                this.playerState.weapon = getResources().getStringArray(R.array.array_weapon)[2].replace(" •", "");
            } else if (AppUtils.gun) {
                this.playerState.weapon = getResources().getStringArray(R.array.array_weapon)[1].replace(" •", "");
            } else if (AppUtils.knife) {
                this.playerState.weapon = getResources().getStringArray(R.array.array_weapon)[0].replace(" •", "");
            }

            // Redraws the rows after the purchase.
            weaponAdapter.notifyDataSetChanged();

            SharedPreferences sp = this.getApplicationContext().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();

            // The weapon achievement needs all six ownership flags and is saved at once.
            if (AppUtils.knife
                    && AppUtils.gun
                    && AppUtils.shotgun
                    && AppUtils.rifle
                    && AppUtils.ballisticVest
                    && AppUtils.explosives) {
                AppUtils.achievement12Weapon = true;
                AppUtils.saveAchievements(this);
            }

            // The overall achievement needs all six category achievements, this screen's weapon
            // one included.
            if (AppUtils.achievement12Lodging
                    && AppUtils.achievement12Transport
                    && AppUtils.achievement12Weapon
                    && AppUtils.achievement12Education
                    && AppUtils.achievement12CriminalSkills
                    && AppUtils.achievement12SpecialSkills) {
                AppUtils.achievement12 = true;
                AppUtils.saveAchievements(this);
            }

            editor.apply();

            // Ownership flags are saved before the profile, so both reflect this purchase.
            AppUtils.saveWeapons(this);

            saveUserData();

            // Keeps the identity fields so that they survive the profile reset on death below.
            String userId = this.playerState.userId,
                    userName = this.playerState.userName;

            boolean loggedIn = this.playerState.loggedIn;

            String createdDate = this.playerState.createdDate;

            int lastHunger = this.playerState.hunger,
                    lastHealth = this.playerState.health;

            // On death, a fresh profile keeps only the id, name, login state and creation date.
            // Hunger is checked first, so it is reported as the cause when both stats are zero.
            // The reset profile then overwrites the one saved above.
            if (lastHunger <= 0 || lastHealth <= 0) {
                this.playerState = new UserProfile();
                this.playerState.userId = userId;
                this.playerState.userName = userName;
                this.playerState.loggedIn = loggedIn;
                this.playerState.createdDate = createdDate;

                if (lastHunger <= 0) {
                    AppUtils.handleDeath(this, getString(R.string.text_hunger));
                } else if (lastHealth <= 0) {
                    AppUtils.handleDeath(this, getString(R.string.text_health));
                }

                saveUserData();
            } else if (lastHunger <= 30) {
                AppUtils.showToast(WeaponActivity.this, Toast.LENGTH_SHORT, 6, getString(R.string.text_toast_low_hunger));
            } else if (lastHealth <= 30) {
                AppUtils.showToast(WeaponActivity.this, Toast.LENGTH_SHORT, 6, getString(R.string.text_toast_low_health));
            }
        } else {
            // When cash is short, the message depends on whether the bank balance alone could
            // cover the price.
            if (bank >= Long.parseLong(priceValue)) {
                // insufficient cash
                AppUtils.showToast(WeaponActivity.this, Toast.LENGTH_SHORT, 3, getString(R.string.text_toast_bank));
            } else {
                // insufficient cash
                AppUtils.showToast(WeaponActivity.this, Toast.LENGTH_SHORT, 3, getString(R.string.text_toast_cash));
            }
        }
    }

    /**
     * Returns true for any input; its signature matches
     * AdapterView.OnItemLongClickListener.onItemLongClick, where true marks the long press as
     * consumed.
     */
    public static boolean ignoreItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }
}
