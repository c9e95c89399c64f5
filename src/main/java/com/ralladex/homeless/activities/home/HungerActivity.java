/*
 * An Android screen where the player spends cash on food, trading a little health for hunger
 * points, with the player profile stored as JSON in SharedPreferences. onCreate loads the profile
 * and fills the money labels, the hunger and health bars, and a food list built from two parallel
 * string arrays. Tapping an item calls purchaseFood, which updates the profile and the views and
 * then persists through savePlayer. If hunger or health reaches zero, the profile is reset but
 * keeps its identity fields. Banner and interstitial ads are set up in onCreate and again in every
 * onResume, and each resume also logs an analytics event.
 */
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
import app.ui.listeners.home.HungerLongClickListener;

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

public class HungerActivity extends AppCompatActivity {

    public FirebaseAnalytics analytics;
    public Bundle eventBundle;
    public final String tag = HungerActivity.class.getSimpleName();
    public AdView adView;
    public InterstitialAd interstitialAd;

    /**
     * Shared profile state. It is loaded in onCreate, changed and saved by purchaseFood, and
     * replaced by a fresh profile on death.
     */
    public UserProfile player;
    /**
     * Parallel to prices by position. onCreate replaces both lists with fixed-size lists backed by
     * the resource arrays.
     */
    public List<String> names = new ArrayList<>();
    public List<String> prices = new ArrayList<>();
    public ListView foodList;
    public Button backButton;
    public ProgressBar hungerBar;
    public ProgressBar healthBar;
    public TextView cashLabel;
    public TextView bankLabel;
    public TextView cashValue;
    public TextView bankValue;
    public TextView hungerTitle;
    public TextView healthTitle;
    public TextView hungerText;
    public TextView healthText;
    public ItemListAdapter foodAdapter;

    /**
     * Serializes the profile with Gson under the same key that onCreate reads. A null player
     * stores a default UserProfile instead, and apply writes asynchronously.
     */
    public void savePlayer() {
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String playerPref = player != null ? new Gson().toJson(player) : new Gson().toJson(new UserProfile());
        editor.putString("packageName.SP_USER", playerPref);
        editor.apply();
    }

    /**
     * Takes a View so it matches the signature of a view click handler; it simply delegates to the
     * back handling.
     */
    public void onBack(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity directly instead of running the default back behaviour.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(tag, "onCreate");
        analytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_hunger);
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        String json = prefs.getString("packageName.SP_USER", "");
        player = !json.equals("") ? new Gson().fromJson(json, UserProfile.class) : new UserProfile();
        Log.e(tag, player.toString());

        // Money Labels
        cashLabel = findViewById(R.id.text_cash);
        bankLabel = findViewById(R.id.text_bank);
        cashLabel.setTypeface(AppUtils.loadTypeface(this, 1));
        bankLabel.setTypeface(AppUtils.loadTypeface(this, 1));
        cashLabel.setText(getString(R.string.text_cash));
        bankLabel.setText(getString(R.string.text_bank));

        // Money values
        String cashFormatted = AppUtils.formatCurrency(String.valueOf(player.cash));
        String bankFormatted = AppUtils.formatCurrency(String.valueOf(player.bank));
        cashValue = findViewById(R.id.text_cash_value);
        bankValue = findViewById(R.id.text_bank_value);
        cashValue.setTypeface(AppUtils.loadTypeface(this, 0));
        bankValue.setTypeface(AppUtils.loadTypeface(this, 0));
        cashValue.setText(AppUtils.formatCurrency(cashFormatted));
        bankValue.setText(AppUtils.formatCurrency(bankFormatted));

        // Health and Hunger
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
        // The text is clamped to the range 0..300, but the raw value goes to the bar. For example,
        // hunger 350 shows "300/300" and hunger -10 shows "0/300".
        String hungerString = (player.hunger >= 300 ? String.valueOf(300)
                        : player.hunger > 0 ? String.valueOf(player.hunger)
                        : "0")
                + "/" + 300;
        String healthString = (player.health >= 300 ? String.valueOf(300)
                        : player.health > 0 ? String.valueOf(player.health)
                        : "0")
                + "/" + 300;
        hungerText.setText(hungerString);
        hungerBar.setProgress(player.hunger);
        healthText.setText(healthString);
        healthBar.setProgress(player.health);

        // Activity items
        names = Arrays.asList(getResources().getStringArray(R.array.array_hunger));
        prices = Arrays.asList(getResources().getStringArray(R.array.array_hunger_price));
        // The adapter receives the player's current cash along with the item names and prices.
        foodAdapter = new ItemListAdapter(this, names, prices, player.cash);
        foodList = findViewById(R.id.list_hunger);
        foodList.setAdapter(foodAdapter);
        // Position i indexes both lists, so the two resource arrays must have the same length and
        // order or the price and name will not match.
        foodList.setOnItemClickListener((adapter, view, i, l) -> purchaseFood(prices.get(i), names.get(i)));
        // Long clicks go to a single shared listener instance rather than to this activity.
        foodList.setOnItemLongClickListener(HungerLongClickListener.INSTANCE);

        // Back Button
        backButton = findViewById(R.id.button_back);
        backButton.setTypeface(AppUtils.loadTypeface(getApplicationContext(), 1));

        setupBannerAd();
        setupInterstitialAd();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(tag, "onDestroy");
        // adView is only assigned in setupBannerAd, so this check covers a destroy before that
        // ran.
        if (adView != null) {
            adView.destroy();
        }
    }

    /**
     * Returns true for any arguments, which in the item long-click listener contract marks the
     * event as consumed so no normal click follows.
     */
    public static boolean consumeLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle navigation click
        if (item.getItemId() == android.R.id.home) {
            // The action bar home/up button is treated like back, and returning true stops further
            // menu handling.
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
        if (adView != null) {
            adView.resume();
        }
        // Because onResume always follows onCreate, both setup methods run twice on first launch.
        // Each run reattaches listeners and requests a new ad, and setupInterstitialAd also
        // creates a new interstitial object.
        setupBannerAd();
        setupInterstitialAd();

        // track user
        eventBundle = new Bundle();
        eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, tag);
        eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, tag);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventBundle);
    }

    public void setupBannerAd() {
        adView = findViewById(R.id.ad_view);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Log.d(tag, "AdMob Banner Ad Closed");
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(tag, "AdMob Banner Ad Failed To Load: " + errorCode);
                // A failed banner is hidden, and onAdLoaded makes it visible again after a later
                // successful load.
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
            @Override
            public void onAdClicked() {
                Log.d(tag, "AdMob Banner Ad Clicked");
                // Each banner click is logged as its own analytics event.
                eventBundle = new Bundle();
                eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "AdMob Banner Ad Clicked");
                eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AdMob Banner Ad Clicked");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventBundle);
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public void setupInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requests a new ad after one is dismissed so another can be shown on a later
                // trigger.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(tag, "Interstitial Ad Failed To Load: " + errorCode);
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
            @Override
            public void onAdClicked() {
                Log.d(tag, "Interstitial Ad Clicked");
                eventBundle = new Bundle();
                eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Interstitial Ad Clicked");
                eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Interstitial Ad Clicked");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventBundle);
            }
        });
        if (!(interstitialAd.isLoading() || interstitialAd.isLoaded())) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }

    /**
     * Strips "$" and spaces from the price before parsing, so "$ 25" becomes 25. Any other
     * non-digit text makes Long.parseLong throw NumberFormatException.
     */
    public void purchaseFood(String priceStr, String foodStr) {

        priceStr = priceStr.replace("$", "");
        priceStr = priceStr.replace(" ", "");
        long cash = player.cash;
        long bank = player.bank;
        int age = player.age;
        // Age goes up by one per purchase, but it is only stored when the cash branch runs.
        age++;
        int health = player.health;
        int hunger = player.hunger;

        // Only cash pays for food. If cash is short but the bank balance would cover the price, a
        // bank toast appears instead; the bank balance is never debited here.
        if (cash >= Long.parseLong(priceStr)) {
            cash -= Long.parseLong(priceStr);
            // The " •" suffix is removed before matching, so "Eat hotdog •" matches the hotdog
            // case and gives -5 health and +20 hunger. Item labels must match these cases exactly.
            switch (foodStr.replace(" \u2022","")) {
                case "Eat from garbage":
                    health -= 5;
                    hunger += 10;
                    break;
                case "Eat pastry":
                    health -= 5;
                    hunger += 15;
                    break;
                case "Eat hotdog":
                    health -= 5;
                    hunger += 20;
                    break;
                case "Eat fastfood":
                    health -= 4;
                    hunger += 40;
                    break;
                case "Supermarket groceries":
                    health -= 4;
                    hunger += 120;
                    break;
                case "Eat in restaurant":
                    health -= 3;
                    hunger += 150;
                    break;
                case "Eat from private chef":
                    health -= 3;
                    hunger += 200;
                    break;
                // An unmatched name still costs its price but changes neither stat.
                default:
                    // Unknown item: show the interstitial if one is ready
                    if (interstitialAd != null && interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    }
                    break;
            }
            // Hunger is capped at 300, so 280 plus 40 from fast food stores 300.
            hunger = hunger < 300 ? hunger : 300;
            String hungerModified = hunger + "/" + 300;
            // Only the displayed health is floored at zero; a negative value is still stored and
            // passed to the bar.
            String healthModified = (health > 0 ? health : 0) + "/" + 300;
            hungerText.setText(hungerModified);
            healthText.setText(healthModified);
            hungerBar.setProgress(hunger);
            healthBar.setProgress(health);
            // Only the cash label is refreshed, because bank is unchanged here.
            cashValue.setText(AppUtils.formatCurrency(String.valueOf(cash)));
            player.hunger = hunger;
            player.health = health;
            player.age = age;
            player.cash = cash;

            // Saved before the death check. On death the reset profile is saved again, replacing
            // this state.
            savePlayer();

            // The identity fields are captured first so they can be copied into the fresh profile
            // if the player dies.
            String userId = player.userId;
            String userName = player.userName;
            boolean loggedIn = player.loggedIn;
            String createdDate = player.createdDate;
            int lastHunger = player.hunger;
            int lastHealth = player.health;

            // Hunger is checked before health, so when both are zero or below, hunger is reported
            // as the cause of death.
            if (lastHunger <= 0 || lastHealth <= 0) {
                player = new UserProfile();
                player.userId = userId;
                player.userName = userName;
                player.loggedIn = loggedIn;
                player.createdDate = createdDate;
                if (lastHunger <= 0) {
                    AppUtils.handleDeath(this, getString(R.string.text_hunger));
                } else if (lastHealth <= 0) {
                    AppUtils.handleDeath(this, getString(R.string.text_health));
                }
                savePlayer();
            } else if (lastHunger <= 30) {
                AppUtils.showToast(this, Toast.LENGTH_SHORT, 6, getString(R.string.text_toast_low_hunger));
            } else if (lastHealth <= 30) {
                AppUtils.showToast(this, Toast.LENGTH_SHORT, 6, getString(R.string.text_toast_low_health));
            }
        } else if (bank >= Long.parseLong(priceStr)) {
            AppUtils.showToast(this, Toast.LENGTH_SHORT, 3, getString(R.string.text_toast_bank));
        } else {
            AppUtils.showToast(this, Toast.LENGTH_SHORT, 3, getString(R.string.text_toast_cash));
        }
    }
}
