/*
 * Runs the transport shop screen, where the player buys a way to travel with in-game cash and the
 * result is saved. onCreate reads the UserProfile JSON from shared preferences into userData and
 * fills the cash, bank, hunger and health views. It also binds the name and price arrays to a list
 * whose item clicks call purchaseTransport. purchaseTransport takes the price from cash, sets
 * static AppUtils ownership and achievement flags, and picks the best owned transport. It then
 * writes the flags and the profile back to the same preference file and checks for death or low
 * stats. Banner and interstitial ads are set up in onCreate and again in every onResume.
 */
package com.ralladex.homeless.activities.shop;

import androidx.appcompat.app.AppCompatActivity;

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

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralladex.homeless.R;

import app.events.TransportLongClickListener;
import app.pager.ItemBoolListAdapter;
import app.data.UserProfile;
import app.util.AppUtils;
import app.shared.common.helpers.SharedHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class TransportActivity extends AppCompatActivity {

	public AdView adView;
	public InterstitialAd interstitialAd;
	/**
	 * The one in-memory profile: loaded in onCreate, changed by purchaseTransport and written out
	 * by saveUserData.
	 */
	public UserProfile userData;
	public final String TAG = TransportActivity.class.getSimpleName();
	public FirebaseAnalytics analytics;
	/**
	 * Replaced with a new Bundle before each analytics event, so no event's parameters carry into
	 * the next.
	 */
	public Bundle eventBundle;
	public TextView cashLabel, cashValue, bankLabel, bankValue;
	public TextView hungerLabel, healthLabel, hungerText, healthText;
	public ProgressBar hungerBar, healthBar;
	public Button backButton;
	public ListView transportList;
	public ItemBoolListAdapter transportAdapter;
	/**
	 * Names and prices are paired by list position, so the click handler reads index N of both;
	 * onCreate replaces both lists with fixed-size Arrays.asList views.
	 */
	public List<String> transportNames = new ArrayList<>();
	public List<String> transportPrices = new ArrayList<>();


	/**
	 * Writes userData, or a fresh default UserProfile if it is null, as Gson JSON under the same
	 * key onCreate reads, so the stored entry is always valid JSON; apply() writes asynchronously.
	 */
	public void saveUserData() {
		SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(
				getString(R.string.preference_file_key), MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		if (userData != null) {
			String savedUserData = new Gson().toJson(userData);
			editor.putString("packageName.SP_USER", savedUserData);
		}
		else {
			String savedUserData = new Gson().toJson(new UserProfile());
			editor.putString("packageName.SP_USER", savedUserData);
		}
		editor.apply();
	}

	public void onBack(View view) {
		onBackPressed();
	}

	/**
	 * Finishes the activity directly; the back button's onBack and the toolbar home item both
	 * route here.
	 */
	@Override
	public void onBackPressed() {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e(TAG, "onCreate");

		analytics = FirebaseAnalytics.getInstance(this);

		setContentView(R.layout.activity_transport);

		SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(
				getString(R.string.preference_file_key), MODE_PRIVATE);
		// An empty string means nothing has been saved yet, so a default profile is made instead
		// of parsing JSON.
		String savedUserData = sharedPref.getString("packageName.SP_USER", "");
		if (!savedUserData.equals("")) {
			userData = SharedHelpers.fromJson(savedUserData, UserProfile.class);
		}
		else {
			userData = new UserProfile();
		}
		Log.e(TAG, userData.toString());

		// Update $ Values
		cashLabel = findViewById(R.id.text_cash);
		bankLabel = findViewById(R.id.text_bank);
		cashLabel.setTypeface(AppUtils.loadTypeface(this, 1));
		bankLabel.setTypeface(AppUtils.loadTypeface(this, 1));
		cashLabel.setText(getString(R.string.text_cash));
		bankLabel.setText(getString(R.string.text_bank));
		String cashUpdate = AppUtils.formatCurrency(String.valueOf(userData.cash));
		String bankUpdate = AppUtils.formatCurrency(String.valueOf(userData.bank));
		cashValue = findViewById(R.id.text_cash_value);
		bankValue = findViewById(R.id.text_bank_value);
		cashValue.setTypeface(AppUtils.loadTypeface(this, 0));
		bankValue.setTypeface(AppUtils.loadTypeface(this, 0));
		cashValue.setText(AppUtils.formatCurrency(cashUpdate));
		bankValue.setText(AppUtils.formatCurrency(bankUpdate));
		

		// Update Hunger / Health
		hungerLabel = findViewById(R.id.text_hunger_title);
		healthLabel = findViewById(R.id.text_health_title);
		hungerText = findViewById(R.id.text_hunger);
		healthText = findViewById(R.id.text_health);
		hungerLabel.setTypeface(AppUtils.loadTypeface(this, 1));
		healthLabel.setTypeface(AppUtils.loadTypeface(this, 1));
		hungerText.setTypeface(AppUtils.loadTypeface(this, 1));
		healthText.setTypeface(AppUtils.loadTypeface(this, 1));
		healthBar = findViewById(R.id.pb_health);
		hungerBar = findViewById(R.id.pb_hunger);
		// Clamps the displayed value to the range 0 to 300, e.g. hunger 320 shows "300" and -5
		// shows "0"; the progress bars below get the raw value.
		String hungerUpdate = userData.hunger >= 300 ? String.valueOf(300) : userData.hunger <= 0 ? "0" : String.valueOf(userData.hunger);
		String healthUpdate = userData.health >= 300 ? String.valueOf(300) : userData.health <= 0 ? "0" : String.valueOf(userData.health);
		hungerText.setText(SharedHelpers.joinRatio(hungerUpdate, "/", 300));
		hungerBar.setProgress(userData.hunger);
		healthText.setText(SharedHelpers.joinRatio(healthUpdate, "/", 300));
		healthBar.setProgress(userData.health);

		transportNames = Arrays.asList(getResources().getStringArray(R.array.array_transport));
		transportPrices = Arrays.asList(getResources().getStringArray(R.array.array_transport_price));

		// The adapter gets the current cash along with names and prices.
		transportAdapter = new ItemBoolListAdapter(this, transportNames, transportPrices, userData.cash);
		transportList = findViewById(R.id.list_transport);
		transportList.setAdapter(transportAdapter);
		// A tap passes the price and name at the tapped position straight to purchaseTransport.
		transportList.setOnItemClickListener((parent, view, position, id) -> purchaseTransport(transportPrices.get(position), transportNames.get(position)));
		transportList.setOnItemLongClickListener(TransportLongClickListener.INSTANCE);

		backButton = findViewById(R.id.button_back);
		backButton.setTypeface(AppUtils.loadTypeface(getApplicationContext(), 1));

		// Setup AdMob Banner Ad
		setupBannerAd();

		// Setup AdMob Interstitial ad
		setupInterstitialAd();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "onDestroy");
		if (adView != null) {
			adView.destroy();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
		Log.d(TAG, "onPause");
		if (adView != null) {
			adView.pause();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.d(TAG, "onResume");

		// Runs on every resume, including the first one right after onCreate.
		AppUtils.loadAchievements(this);

		if (adView != null) {
			adView.resume();
		}

		// Setup AdMob Banner Ad
		setupBannerAd();

		// Setup AdMob Interstitial ad
		setupInterstitialAd();

		eventBundle = new Bundle();
		eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
		eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, TAG);
		analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventBundle);
	}

	/**
	 * Looks up the banner view and attaches a listener before loading, so the banner is hidden
	 * when loading fails and shown when an ad loads.
	 */
	public void setupBannerAd() {
		adView = findViewById(R.id.ad_view);

		adView.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				Log.d(TAG, "AdMob Banner Ad Closed");
			}

			@Override
			public void onAdFailedToLoad(int i) {
				SharedHelpers.logWithCode(i, SharedHelpers.builderOf("AdMob Banner Ad Failed To Load: "), TAG);

				adView.setVisibility(View.GONE);
			}

			@Override
			public void onAdLeftApplication() {
				Log.d(TAG, "AdMob Banner Ad Left Application");
			}

			@Override
			public void onAdLoaded() {
				Log.e(TAG, "AdMob Banner Ad Loaded");

				adView.setVisibility(View.VISIBLE);
			}

			@Override
			public void onAdOpened() {
				Log.d(TAG, "AdMob Banner Ad Opened");
			}

			@Override
			public void onAdClicked() {
				Log.d(TAG, "AdMob Banner Ad Clicked");

				eventBundle = new Bundle();
				eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "AdMob Banner Ad Clicked");
				eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AdMob Banner Ad Clicked");
				analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventBundle);
			}
		});

		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
	}

	/**
	 * Creates a new InterstitialAd each time and asks for an ad only if this object is neither
	 * loading nor loaded; after the ad is closed, the listener requests the next one.
	 */
	public void setupInterstitialAd() {
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
		interstitialAd.setAdListener(new AdListener() {
			@Override
			public void onAdClosed() {
				Log.d(TAG, "Interstitial Ad Closed");
				SharedHelpers.requestAd(interstitialAd);
			}

			@Override
			public void onAdFailedToLoad(int i) {
				SharedHelpers.logWithCode(i, SharedHelpers.builderOf("Interstitial Ad Failed To Load: "), TAG);
			}

			@Override
			public void onAdLeftApplication() {
				Log.d(TAG, "Interstitial Ad Left Application");
			}

			@Override
			public void onAdLoaded() {
				Log.d(TAG, "Interstitial Ad Loaded");
			}

			@Override
			public void onAdOpened() {
				Log.d(TAG, "Interstitial Ad Opened");
			}

			@Override
			public void onAdClicked() {
				Log.d(TAG, "Interstitial Ad Clicked");

				eventBundle = new Bundle();
				eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Interstitial Ad Clicked");
				eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Interstitial Ad Clicked");
				analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventBundle);
			}
		});

		if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {
			SharedHelpers.requestAd(interstitialAd);
		}
	}

	/**
	 * Charges the listed price, marks the item as owned, updates the profile and UI, and saves. A
	 * price equal to the "free" string changes no profile state and only shows a loaded
	 * interstitial.
	 */
	public void purchaseTransport(String price, String item) {
		// Strips "$" and spaces so the rest parses as a long, e.g. "$500" becomes "500". Any other
		// character left over makes Long.parseLong throw NumberFormatException.
		String amount = price.replace("$", "");
		amount = amount.replace(" ", "");
		long newCash = userData.cash;
		long newBank = userData.bank;
		int newAge = userData.age;
		int newHunger = userData.hunger;
		int newHealth = userData.health;
		// Age goes up by one per paid purchase; it is only stored on the paid path below.
		newAge++;
		if (price.equals(getString(R.string.text_free))) {
			if (interstitialAd != null) {
				if (interstitialAd.isLoaded()) {
					interstitialAd.show();
				}
			}
		}
		else {
			// With cash 800 and amount 500, newCash becomes 300; with cash 400 the else branch
			// only shows a toast.
			if (newCash >= Long.parseLong(amount)) {
				newCash -= Long.parseLong(amount);
				item = item.replace(" \u2022", "");
				AppUtils.loadTransport(this);
				String toast;
				// Each known name sets its ownership flag. Car, Truck and Town car also set
				// achievement06, and Helicopter sets achievement09. Barefoot shows no toast.
				switch (item) {
					case "Barefoot":
						AppUtils.barefoot = true;
						break;
					case "Shoes":
						AppUtils.shoes = true;
						AppUtils.showToast(this, Toast.LENGTH_SHORT, 4, getString(R.string.text_own, item));
						break;
					case "Bicycle":
						AppUtils.bicycle = true;
						AppUtils.showToast(this, Toast.LENGTH_SHORT, 4, getString(R.string.text_own, item));
						break;
					case "Car":
						AppUtils.car = true;
						AppUtils.achievement06 = true;
						AppUtils.showToast(this, Toast.LENGTH_SHORT, 4, getString(R.string.text_own, item));
						break;
					case "Truck":
						AppUtils.truck = true;
						AppUtils.achievement06 = true;
						AppUtils.showToast(this, Toast.LENGTH_SHORT, 4, getString(R.string.text_own, item));
						break;
					case "Town car":
						AppUtils.townCar = true;
						AppUtils.achievement06 = true;
						AppUtils.showToast(this, Toast.LENGTH_SHORT, 4, getString(R.string.text_own, item));
						break;
					case "Helicopter":
						AppUtils.helicopter = true;
						AppUtils.achievement09 = true;
						AppUtils.showToast(this, Toast.LENGTH_SHORT, 4, getString(R.string.text_own, item));
						break;
					// An unmatched name still pays the price and runs the rest of the purchase
					// flow; it only adds an interstitial if one is loaded.
					default:
						if (interstitialAd != null && interstitialAd.isLoaded()) {
							interstitialAd.show();
						}
						break;
				}
				// Caps both stats at 300 before display and storage, e.g. 350 becomes 300; values
				// below zero pass through to the death check further down.
				if (newHunger >= 300) {
					newHunger = 300;
				}
				if (newHealth >= 300) {
					newHealth = 300;
				}
				String hungerUpdate = SharedHelpers.formatRatio(newHunger, "/", 300);
				String healthUpdate = SharedHelpers.formatRatio(newHealth, "/", 300);
				hungerText.setText(hungerUpdate);
				healthText.setText(healthUpdate);
				hungerBar.setProgress(newHunger);
				healthBar.setProgress(newHealth);
				// Update Cash on Main UI
				SharedHelpers.setCashText(newCash, cashValue);
				userData.hunger = newHunger;
				userData.health = newHealth;
				userData.age = newAge;
				userData.cash = newCash;

				// Update remaining rent days
				if (userData.rentBasementDays > 0) {
					userData.rentBasementDays = (AppUtils.rentBasementCount - 1);
				}
				if (userData.rentApartmentDays > 0) {
					userData.rentApartmentDays = (AppUtils.rentApartmentCount - 1);
				}

				// Set vehicle transport
				if (AppUtils.helicopter) {
					userData.transport = getResources().getStringArray(R.array.array_transport)[6].replace(" \u2022", "");
				}
				else if (AppUtils.townCar) {
					userData.transport = getResources().getStringArray(R.array.array_transport)[5].replace(" \u2022", "");
				}
				else if (AppUtils.truck) {
					userData.transport = getResources().getStringArray(R.array.array_transport)[4].replace(" \u2022", "");
				}
				else if (AppUtils.car) {
					userData.transport = getResources().getStringArray(R.array.array_transport)[3].replace(" \u2022", "");
				}
				else if (AppUtils.bicycle) {
					userData.transport = getResources().getStringArray(R.array.array_transport)[2].replace(" \u2022", "");
				}
				else if (AppUtils.shoes) {
					userData.transport = getResources().getStringArray(R.array.array_transport)[1].replace(" \u2022", "");
				}
				else if (AppUtils.barefoot) {
					userData.transport = getResources().getStringArray(R.array.array_transport)[0].replace(" \u2022", "");
				}

				// Redraws the list so rows reflect the changed state.
				transportAdapter.notifyDataSetChanged();

				SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(
						getString(R.string.preference_file_key), MODE_PRIVATE);
				SharedPreferences.Editor editor = sharedPref.edit();

				// Saves whenever either flag is true, including flags set by earlier purchases.
				if (AppUtils.achievement06 || AppUtils.achievement09) {
					AppUtils.saveAchievements(this);
				}

				// Check for achievement unlock
				if ((AppUtils.barefoot) && (AppUtils.shoes) && (AppUtils.bicycle) && (AppUtils.car) && (AppUtils.truck) && (AppUtils.townCar) && (AppUtils.helicopter)) {
					AppUtils.achievement12Transport = true;
					AppUtils.saveAchievements(this);
				}
				if (AppUtils.achievement12Lodging && AppUtils.achievement12Transport && AppUtils.achievement12Weapon
						&& AppUtils.achievement12Education && AppUtils.achievement12CriminalSkills && AppUtils.achievement12SpecialSkills) {
					AppUtils.achievement12 = true;
					AppUtils.saveAchievements(this);
				}
				editor.apply();
				sharedPref = this.getSharedPreferences(
						getString(R.string.preference_file_key), MODE_PRIVATE);
				SharedPreferences.Editor editor1 = sharedPref.edit();
				// All seven ownership flags are written on each purchase, not only the one just
				// bought.
				editor1.putBoolean("SP_BAREFOOT", AppUtils.barefoot);
				editor1.putBoolean("SP_SHOES", AppUtils.shoes);
				editor1.putBoolean("SP_BICYCLE", AppUtils.bicycle);
				editor1.putBoolean("SP_CAR", AppUtils.car);
				editor1.putBoolean("SP_TRUCK", AppUtils.truck);
				editor1.putBoolean("SP_TOWN_CAR", AppUtils.townCar);
				editor1.putBoolean("SP_HELICOPTER", AppUtils.helicopter);
				editor1.apply();
				// Profile fields were copied into userData above, so this stores the new cash,
				// age, stats, rent days and transport.
				saveUserData();

				// Identity fields are kept aside so they survive the profile reset on death.
				String userId = userData.userId;
				String username = userData.userName;
				boolean loggedIn = userData.loggedIn;
				String createdDate = userData.createdDate;
				int lastHunger = userData.hunger;
				int lastHealth = userData.health;
				// If either stat is zero or below, the profile is rebuilt from defaults with only
				// id, name, login state and creation date carried over. Hunger is checked before
				// health to choose the death message, and the reset profile is saved again.
				if ((lastHunger <= 0) || (lastHealth <= 0)) {
					userData = new UserProfile();
					userData.userId = userId;
					userData.userName = username;
					userData.loggedIn = loggedIn;
					userData.createdDate = createdDate;
					if (lastHunger <= 0) {
						toast = getString(R.string.text_hunger);
						AppUtils.handleDeath(this, toast);
					}
					else if (lastHealth <= 0) {
						toast = getString(R.string.text_health);
						AppUtils.handleDeath(this, toast);
					}
					saveUserData();
				}
				else if (lastHunger <= 30) {
					toast = getString(R.string.text_toast_low_hunger);
					AppUtils.showToast(this, Toast.LENGTH_SHORT, 6, toast);
				}
				else if (lastHealth <= 30) {
					toast = getString(R.string.text_toast_low_health);
					AppUtils.showToast(this, Toast.LENGTH_SHORT, 6, toast);
				}
			}
			else {
				// The bank balance only chooses which toast is shown; no money is moved from the
				// bank.
				if (newBank >= Long.parseLong(amount)) {
					AppUtils.showToast(this, Toast.LENGTH_SHORT, 3, getString(R.string.text_toast_bank));
				}
				else {
					AppUtils.showToast(this, Toast.LENGTH_SHORT, 3, getString(R.string.text_toast_cash));
				}
			}
		}
	}

	/**
	 * Matches the OnItemLongClickListener signature. Returning true marks the long press as
	 * consumed, so no click follows it.
	 */
	public static boolean onTransportLongClick(AdapterView<?> parent, View view, int position, long id) {
		return true;
	}
}
