/*
 * Lists unlockable items and their prices from two string-array resources, alongside an AdMob
 * banner and interstitial ad. The saved user profile is read from shared preferences as JSON in
 * onCreate and again in onResume. Tapping a row passes that row's price and name to unlockItem,
 * which always shows a toast and shows the interstitial only for names outside a fixed set of
 * five. The banner and the interstitial are rebuilt on every resume. Analytics events are logged
 * on resume and on ad clicks through the shared eventBundle field.
 */
package com.ralladex.homeless.activities.settings;

import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import app.shared.common.helpers.SharedHelpers;
import app.data.UserProfile;
import app.pager.PlainItemListAdapter;
import app.ui.listeners.settings.UnlockablesLongClickListener;
import app.util.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralladex.homeless.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UnlockablesActivity extends AppCompatActivity {
    /**
     * Used both as the logcat tag and as the analytics item id and content type in onResume.
     */
    public final String tag = UnlockablesActivity.class.getSimpleName();
    public ListView listView;

    /**
     * names and prices are parallel lists: the row position indexes both. onCreate replaces them
     * with fixed-size lists backed by the resource arrays.
     */
    public List<String> names = new ArrayList<>();
    public List<String> prices = new ArrayList<>();
    public PlainItemListAdapter adapter;
    public FirebaseAnalytics analytics;
    /**
     * Replaced with a fresh Bundle before each analytics event, so the resume handler and the ad
     * listeners never add to one another's bundle.
     */
    public Bundle eventBundle;
    /**
     * Never null once loadUserData has run, because it falls back to a new UserProfile.
     */
    public UserProfile userData;
    public AdView adView;
    public InterstitialAd interstitialAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(tag, "onCreate");
        analytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_unlockables);

        // Load user info from shared preferences using gson
        loadUserData();

        // Both arrays must have the same length, otherwise prices.get(i) in the click handler
        // throws for rows past the end of the shorter one.
        names = Arrays.asList(getResources().getStringArray(R.array.array_unlockables));
        prices = Arrays.asList(getResources().getStringArray(R.array.array_unlockables_price));
        // Depends on loadUserData having run first, since userData.cash is read here.
        adapter = new PlainItemListAdapter(this, names, prices, userData.cash);
        listView = findViewById(R.id.list_unlockables);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((AdapterView<?> adapterView, View view, int i, long l) -> {
            final String itemPrice = prices.get(i);
            final String itemName = names.get(i);
            unlockItem(itemPrice, itemName);
        });
        // Long presses go to a shared listener instance instead of the click handler.
        listView.setOnItemLongClickListener(UnlockablesLongClickListener.INSTANCE);

        // Initialize AdMob
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        // Setup Admob ads
        setupAdBanner();
        setupInterstitial();
    }

    /**
     * Has the ListView long-click callback signature and always returns true, which reports the
     * long press as handled.
     */
    public static boolean consumeLongClick(AdapterView<?> parent, View view, int position, long id) {
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(tag, "onPause");
        // adView is only assigned in setupAdBanner, so it is null-checked here and in onResume and
        // onDestroy.
        if (adView != null) adView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(tag, "onResume");
        // Reloads the profile so that changes saved by other screens are picked up.
        loadUserData();
        if (adView != null) adView.resume();
        // Runs on every resume, so each return to this screen replaces the listener and requests a
        // new banner and a new interstitial.
        setupAdBanner();
        setupInterstitial();
        // Notify analytics of resuming
        eventBundle = new Bundle();
        // The screen's tag serves as both id and content type, which records this as a visit to
        // this screen.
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
        // Calls finish directly instead of the default back handling.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home or up button behaves like the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Takes a View so the layout can wire it as an onClick handler.
     */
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
                // The banner becomes visible only once an ad loads, and onAdFailedToLoad hides it
                // again.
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
            public void onAdOpened() {
                // Notify logcat of ad opened
                Log.d(tag, "AdMob Banner Ad Opened");
            }

            @Override
            public void onAdClicked() {
                // Clicks are logged as select_item events under a fixed label, so banner clicks
                // can be told apart from interstitial clicks.
                eventBundle = new Bundle();
                eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "AdMob Banner Ad Clicked");
                eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AdMob Banner Ad Clicked");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventBundle);
            }

            @Override
            public void onAdLeftApplication() {
                // Notify logcat of ad left app
                Log.d(tag, "AdMob Banner Ad Left Application");
            }

            @Override
            public void onAdClosed() {
                // Notify logcat of ad closed
                Log.d(tag, "AdMob Banner Ad Closed");
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest); // Load banner ad
    }

    // Setup and load new Admob interstitial ad
    public void setupInterstitial() {
        // A new instance replaces the previous one on each call, so a loaded ad from an earlier
        // call is dropped.
        interstitialAd = new InterstitialAd(this); // Initialize InterstitialAd
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                eventBundle = new Bundle();
                eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Interstitial Ad Clicked");
                eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Interstitial Ad Clicked");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventBundle);
            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdClosed() {
                // Load new ad
                SharedHelpers.requestAd(interstitialAd);
            }

            @Override
            public void onAdLoaded() {
                // Notify logcat
                Log.e(tag, "Interstitial Ad Loaded");
            }

            @Override
            public void onAdFailedToLoad(int err) {
                // Log error
                SharedHelpers.logWithCode(err, SharedHelpers.builderOf("Interstitial Ad Failed To Load: "), tag);
            }
        });
        // Load new ad if not loaded or loading
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
            SharedHelpers.requestAd(interstitialAd);
        }
    }

    // Load saved user information
    public void loadUserData() {
        // Load user info from shared preferences using gson
        Context context = getApplicationContext();
        SharedPreferences sp = context.getSharedPreferences(
                getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        // An empty default stands for "no saved profile" and leads to a fresh UserProfile below.
        String json = sp.getString("packageName.SP_USER", "");
        if (!json.equals("")) {
            userData = SharedHelpers.fromJson(json, UserProfile.class);
        } else { // Default profile if no data
            userData = new UserProfile();
        }
    }

    // When unlockable item is tapped
    public void unlockItem(String itemPrice, String itemName) {
        // Reformat item name
        itemName = itemName.replace(" •", "");
        // Show toast message
        AppUtils.showToast(this, Toast.LENGTH_LONG, 9,
                (getString(R.string.text_toast_unlockables, itemName, itemPrice)
                        .replace("D", "") + "\nComing soon..").replace("$100,000", "$100K"));
        // Handle each item individually
        switch (itemName) {
            // The toast above is shown for every tapped item. Its text is built from
            // text_toast_unlockables with the name and price, every capital "D" is removed,
            // "Coming soon.." is appended on a new line, and "$100,000" is shortened to "$100K".
            // The name has its " •" marker removed before matching here, for example "Car •"
            // becomes "Car". Each case leaves the profile unchanged.
            case "$1,000 Game cash":
                // Coming later
                break;
            case "$10,000 Game cash":
                // Coming later
                break;
            case "$100,000 Game cash":
                // Coming later
                break;
            case "Car":
                // Coming later
                break;
            case "University":
                // Coming later
                break;
        }
        // Show interstitial ad for any other item
        if (!itemName.equals("$1,000 Game cash") && !itemName.equals("$10,000 Game cash") &&
                !itemName.equals("$100,000 Game cash") && !itemName.equals("Car") &&
                !itemName.equals("University")) {
            // Only names outside the five matched above reach this point. The null and isLoaded
            // checks keep show from being called before an ad is ready.
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }
}
