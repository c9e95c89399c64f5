/*
 * Shows a list of jobs the player can work for money, next to their cash, bank, hunger and health.
 * The result of each job is applied to a profile kept as JSON in shared preferences. onCreate
 * reads that profile and two parallel resource arrays of job names and prices, and a tap on a row
 * calls doJob with the matching pair. doJob first refreshes ownership flags held as static fields
 * of AppUtils and checks them. It then adjusts the stats, updates the views, saves achievements
 * and the profile, and resets the profile when hunger or health has run out. Banner and
 * interstitial ads are set up in onCreate and again on every onResume, and all analytics events
 * share the eventBundle field.
 */
package com.ralladex.homeless.activities.earn;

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

import app.data.UserProfile;
import app.pager.ItemListAdapter;
import app.util.AppUtils;

import app.shared.common.helpers.SharedHelpers;
import app.ui.listeners.earn.JobsLongClickListener;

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
 * Screen state lives in these public fields. The views are bound in onCreate, so any method that
 * touches them, doJob above all, must run after it.
 */
public class JobsActivity extends AppCompatActivity {

  /**
   * Replaced with a new object by every setupInterstitial call. It is shown only from the default
   * branch of doJob, and only when it has already loaded.
   */
  public InterstitialAd interstitialAd;
  public TextView cashLabel;
  public TextView bankLabel;
  public TextView cashValue;
  public TextView bankValue;
  public TextView hungerText;
  public TextView healthText;
  public TextView hungerTitle;
  public TextView healthTitle;
  public Button backButton;
  public ListView jobsList;
  public ItemListAdapter jobsAdapter;
  public ProgressBar healthBar;
  public ProgressBar hungerBar;
  public AdView adView;
  /**
   * Shared by every analytics event: onResume and both ad listeners replace it with a new Bundle
   * before filling it and logging.
   */
  public Bundle eventBundle;
  public FirebaseAnalytics analytics;

  /**
   * Used as the log tag and also as the item id and content type of the analytics event logged in
   * onResume.
   */
  public final String TAG = JobsActivity.class.getSimpleName();

  /**
   * Parallel to jobPrices, so entry n of each describes the same row. onCreate replaces both with
   * fixed-size lists from resource arrays, which must have equal length or a tap on a row past the
   * shorter one throws on get.
   */
  public List<String> jobNames = new ArrayList<>();
  public List<String> jobPrices = new ArrayList<>();

  /**
   * Loaded in onCreate and changed and saved by doJob. It is replaced with a fresh profile when
   * the player dies.
   */
  public UserProfile userData;

  /**
   * Serializes the profile with Gson under the packageName.SP_USER key of the preference file
   * named by preference_file_key, the same key onCreate reads. A null profile is written as a
   * default UserProfile. apply() writes in the background, so the in-memory profile is what the
   * rest of the code works from.
   */
  public void saveUser() {
    this.getApplicationContext().getSharedPreferences(
        this.getString(R.string.preference_file_key), MODE_PRIVATE).edit()
        .putString("packageName.SP_USER", userData != null ? new Gson().toJson(userData) : new Gson().toJson(
            new UserProfile())).apply();
  }

  /**
   * Takes a View so it fits the click-handler signature, and only delegates to onBackPressed.
   */
  public void onBack(View view) {
    this.onBackPressed();
  }

  /**
   * Ends the activity with finish. The toolbar home item and onBack also route here.
   */
  @Override
  public void onBackPressed() {
    this.finish();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Reads the saved profile, fills the money and stat views, binds the job list and starts both
    // ads. Everything later assumes the fields set here are non-null.
    super.onCreate(savedInstanceState);
    Log.e(TAG, "onCreate");
    this.analytics = FirebaseAnalytics.getInstance(this);
    this.setContentView(R.layout.activity_jobs);
    // When the key is absent the empty-string default is returned, and that maps to a new profile.
    // Any other text is parsed with SharedHelpers.fromJson.
    final String json = this.getApplicationContext()
        .getSharedPreferences(this.getString(R.string.preference_file_key), MODE_PRIVATE)
        .getString("packageName.SP_USER", "");
    this.userData = !json.equals("") ? SharedHelpers.fromJson(json, UserProfile.class) : new UserProfile();
    Log.e(TAG, userData.toString());

    this.cashLabel = this.findViewById(R.id.text_cash);
    this.bankLabel = this.findViewById(R.id.text_bank);
    // Labels and titles use typeface 1 and the money values use typeface 0, both passed straight
    // to AppUtils.loadTypeface.
    this.cashLabel.setTypeface(AppUtils.loadTypeface(this, 1));
    this.bankLabel.setTypeface(AppUtils.loadTypeface(this, 1));
    this.cashLabel.setText(this.getString(R.string.text_cash));
    this.bankLabel.setText(this.getString(R.string.text_bank));

    // Money is stored as a long and turned into text before it is formatted for display.
    final String cash = AppUtils.formatCurrency(String.valueOf(this.userData.cash));
    final String bank = AppUtils.formatCurrency(String.valueOf(this.userData.bank));

    this.cashValue = this.findViewById(R.id.text_cash_value);
    this.bankValue = this.findViewById(R.id.text_bank_value);
    this.cashValue.setTypeface(AppUtils.loadTypeface(this, 0));
    this.bankValue.setTypeface(AppUtils.loadTypeface(this, 0));
    this.cashValue.setText(AppUtils.formatCurrency(cash));
    this.bankValue.setText(AppUtils.formatCurrency(bank));

    this.hungerTitle = this.findViewById(R.id.text_hunger_title);
    this.healthTitle = this.findViewById(R.id.text_health_title);
    this.hungerText = this.findViewById(R.id.text_hunger);
    this.healthText = this.findViewById(R.id.text_health);

    this.hungerTitle.setTypeface(AppUtils.loadTypeface(this, 1));
    this.healthTitle.setTypeface(AppUtils.loadTypeface(this, 1));
    this.hungerText.setTypeface(AppUtils.loadTypeface(this, 1));
    this.healthText.setTypeface(AppUtils.loadTypeface(this, 1));

    this.healthBar = this.findViewById(R.id.pb_health);
    this.hungerBar = this.findViewById(R.id.pb_hunger);
    // Only the text is clamped to the range 0 to 300: a hunger of 350 reads 300/300 and one of -4
    // reads 0/300. The progress bars below receive the raw values.
    final String hunger = SharedHelpers.joinRatio(
        userData.hunger >= 300 ? String.valueOf(300) : userData.hunger <= 0 ? "0" : String.valueOf(
            userData.hunger), "/", 300);
    final String health = SharedHelpers.joinRatio(
        userData.health >= 300 ? String.valueOf(300) : userData.health <= 0 ? "0" : String.valueOf(
            userData.health), "/", 300);
    this.hungerText.setText(hunger);
    this.hungerBar.setProgress(this.userData.hunger);
    this.healthText.setText(health);
    this.healthBar.setProgress(this.userData.health);
    // Both lists come from resources in list order, so a row's name and price are matched only by
    // their shared position.
    this.jobNames = Arrays.asList(this.getResources().getStringArray(R.array.array_jobs));
    this.jobPrices = Arrays.asList(this.getResources().getStringArray(R.array.array_jobs_price));
    // The adapter also gets the current cash. That value is not refreshed here after doJob changes
    // userData.cash.
    this.jobsAdapter = new ItemListAdapter(this, this.jobNames, this.jobPrices,
        this.userData.cash);
    this.jobsList = this.findViewById(R.id.list_jobs);
    this.jobsList.setAdapter(this.jobsAdapter);
    // The row position indexes both lists, so a tap on row 2 passes price 2 and name 2 to doJob.
    this.jobsList.setOnItemClickListener((parent, view, position, id) ->
        this.doJob(this.jobPrices.get(position), this.jobNames.get(position)));
    // Long presses go to a shared listener instance and never reach doJob.
    this.jobsList.setOnItemLongClickListener(JobsLongClickListener.INSTANCE);

    this.backButton = this.findViewById(R.id.button_back);
    this.backButton.setTypeface(AppUtils.loadTypeface(this.getApplicationContext(), 1));

    // Both ad setups also run in onResume, which always follows onCreate, so on launch each one
    // runs twice.
    this.setupAdBanner();
    this.setupInterstitial();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    Log.d(TAG, "onDestroy");

    // adView is assigned only in setupAdBanner, so it is checked before use.
    if (this.adView != null) {
      this.adView.destroy();
    }
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    // android.R.id.home is the action bar's Up button, and it closes the screen the same way back
    // does. Every other item falls through to the default handling.
    if (item.getItemId() == android.R.id.home) {
      this.onBackPressed();
      return true;
    }
    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onPause() {
    super.onPause();
    Log.d(TAG, "onPause");
    // Pauses the banner while the screen is hidden. onResume resumes it.
    if (this.adView != null) {
      this.adView.pause();
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    Log.d(TAG, "onResume");
    // Reloads the static achievement flags and counter, so doJob's increments start from the
    // stored values after returning from another screen.
    AppUtils.loadAchievements(this);
    AppUtils.hideKeyboard(this);
    if (this.adView != null) {
      this.adView.resume();
    }
    // Runs on every resume: the banner gets a new listener and load request, and a new
    // interstitial object replaces the previous one.
    this.setupAdBanner();
    this.setupInterstitial();

    // Logs one SELECT_ITEM event per resume, with the class name as both the item id and the
    // content type.
    this.eventBundle = new Bundle();
    this.eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, this.TAG);
    this.eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, this.TAG);
    this.analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, this.eventBundle);
  }

  /**
   * Looks up the banner view, attaches a listener and requests an ad. The banner becomes visible
   * only once an ad loads and is removed on failure.
   */
  public void setupAdBanner() {
    this.adView = this.findViewById(R.id.ad_view);
    this.adView.setAdListener(new AdListener() {
      @Override
      public void onAdClosed() {
        Log.d(TAG, "AdMob Banner Ad Closed");
      }

      @Override
      public void onAdFailedToLoad(int i) {
        // The error code i is logged after a message prefix. GONE then takes the banner out of the
        // layout so it no longer uses space.
        SharedHelpers.logWithCode(i, SharedHelpers.builderOf("AdMob Banner Ad Failed To Load: "),
            TAG);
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
        // Overwrites the shared eventBundle field, which onResume and the interstitial listener
        // also fill.
        eventBundle = new Bundle();
        eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "AdMob Banner Ad Clicked");
        eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AdMob Banner Ad Clicked");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventBundle);
      }
    });

    final AdRequest banner = new AdRequest.Builder().build();
    this.adView.loadAd(banner);
  }

  /**
   * Builds a new interstitial with the ad unit id from resources, attaches its listener and starts
   * a load.
   */
  public void setupInterstitial() {
    this.interstitialAd = new InterstitialAd(this);
    this.interstitialAd.setAdUnitId(this.getString(R.string.admob_interstitial_id));

    this.interstitialAd.setAdListener(new AdListener() {
      @Override
      public void onAdClosed() {
        // Requesting again on close keeps an ad loading for the next time doJob reaches its
        // default branch.
        SharedHelpers.requestAd(interstitialAd);
      }

      @Override
      public void onAdFailedToLoad(int i) {
        SharedHelpers.logWithCode(i, SharedHelpers.builderOf("Interstitial Ad Failed To Load: "),
            TAG);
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
        // Interstitial clicks are logged as SELECT_ITEM with their own fixed text as id and
        // content type.
        eventBundle = new Bundle();
        eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Interstitial Ad Clicked");
        eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Interstitial Ad Clicked");
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventBundle);
      }
    });

    // A load is requested only when the ad is neither loading nor loaded.
    if (!this.interstitialAd.isLoading() && !this.interstitialAd.isLoaded()) {
      SharedHelpers.requestAd(this.interstitialAd);
    }
  }

  /**
   * Applies one job. When every requirement is met it pays the price and subtracts the job's
   * hunger and health cost. The player always ages by one, even when the job is refused, because
   * age is written back in every case. All work happens on local copies, which are then written
   * into userData and saved.
   */
  public void doJob(String priceStr, String name) {
    // Dollar signs and spaces are removed before parsing, so "$ 1 500" becomes "1500".
    // Long.parseLong throws NumberFormatException if any other character, such as a comma,
    // remains.
    priceStr = priceStr.replace("$", "").replace(" ", "");
    // Refreshes the static ownership flags in AppUtils that the checks below read.
    AppUtils.loadTransport(this);
    AppUtils.loadHousing(this);
    AppUtils.loadEducation(this);
    AppUtils.loadLicences(this);
    // These locals let every branch adjust stats the same way. A refused job leaves money, health
    // and hunger unchanged.
    long money = this.userData.cash;
    int age = this.userData.age + 1;
    int health = this.userData.health;
    int hunger = this.userData.hunger;
    // A job pays only when the player owns everything it needs; otherwise the missing items are shown.
    switch (name.replace(" •", "")) {
      // Begging has no requirements and costs 5 hunger and 5 health. With hunger 100, health 50,
      // cash 0 and price "$5", the stats become 95, 45 and 5.
      case "Beg":
        hunger -= 5;
        health -= 5;
        // achievement02Count rises by one for each paid job in every branch. At 2000 its
        // achievement unlocks below.
        AppUtils.achievement02Count++;
        money += Long.parseLong(priceStr);
        break;
      // Needs only shoes and costs 7 hunger and 7 health. Without shoes, the message fills
      // text_job_need with entry 1 of array_transport, with the " •" marker removed.
      case "Wash cars":
        if (AppUtils.shoes) {
          hunger -= 7;
          health -= 7;
          AppUtils.achievement02Count++;
          money += Long.parseLong(priceStr);
        } else {
          AppUtils.showToast(this, Toast.LENGTH_SHORT, 6, this.getString(
              R.string.text_job_need, this.getResources().getStringArray(R.array.array_transport)[1]
                  .replace(" •", "")));
        }
        break;
      // Needs shoes, any lodging flag and any education flag, and costs 9 hunger and 9 health.
      case "Work at rumshop (bar)":
        if (AppUtils.shoes && (AppUtils.rentBasement || AppUtils.rentApartment || AppUtils.buyHouse
            || AppUtils.buyCondo || AppUtils.buyMansion) && (
            AppUtils.basicMathematics || AppUtils.studyAtSchool || AppUtils.masonryTraining
                || AppUtils.studyAtCollege || AppUtils.studyAtUniversity
        )) {
          hunger -= 9;
          health -= 9;
          AppUtils.achievement02Count++;
          money += Long.parseLong(priceStr);
        } else {
          // The missing-items text is built by nested appendAndGetArray calls that share one
          // StringBuilder. The innermost call runs first, and the index after each call picks an
          // entry from its result to pass into the next call. These indexes are positions in the
          // resource arrays, so reordering those arrays changes the message.
          final StringBuilder sb = new StringBuilder();
          AppUtils.showToast(this, Toast.LENGTH_SHORT, 6, this.getString(
              R.string.text_job_need,
              sb.append(SharedHelpers.appendAndGetArray(
                  sb,
                  SharedHelpers.appendAndGetArray(
                      sb,
                      getResources().getStringArray(R.array.array_transport)[1],
                      "\n",
                      this,
                      R.array.array_lodging
                  )[1],
                  "\n",
                  this,
                  R.array.array_education
              )[0]).toString().replace(" •", "")));
        }
        break;
      // Adds the need for any vehicle, with bicycle and helicopter counting, and costs 11 hunger
      // and 9 health.
      case "Deliveryman":
        if (AppUtils.shoes && (
            AppUtils.rentBasement || AppUtils.rentApartment || AppUtils.buyHouse || AppUtils.buyCondo
                || AppUtils.buyMansion
        ) && (
            AppUtils.bicycle || AppUtils.car || AppUtils.truck || AppUtils.townCar || AppUtils.helicopter
        ) && (
            AppUtils.basicMathematics || AppUtils.studyAtSchool || AppUtils.masonryTraining
                || AppUtils.studyAtCollege || AppUtils.studyAtUniversity
        )) {
          hunger -= 11;
          health -= 9;
          AppUtils.achievement02Count++;
          money += Long.parseLong(priceStr);
        } else {
          final StringBuilder sb = new StringBuilder();
          AppUtils.showToast(this, Toast.LENGTH_SHORT, 6, this.getString(R.string.text_job_need,
              sb.append(SharedHelpers.appendAndGetArray(
                  sb,
                  SharedHelpers.appendAndGetArray(
                      sb,
                      SharedHelpers.appendAndGetArray(
                          sb,
                          getResources().getStringArray(R.array.array_transport)[1],
                          "\n",
                          this,
                          R.array.array_lodging
                      )[1],
                      "\n",
                      this,
                      R.array.array_transport
                  )[2],
                  "\n",
                  this,
                  R.array.array_education
              )[0]).toString().replace(" •", "")));
        }
        break;
      // Only car, truck or town car count as a vehicle here, and a driving licence is also
      // required. The job costs 13 hunger and 11 health.
      case "Taxi driver":
        if (AppUtils.shoes && (
            AppUtils.rentBasement || AppUtils.rentApartment || AppUtils.buyHouse || AppUtils.buyCondo
                || AppUtils.buyMansion
        ) && (
            AppUtils.car || AppUtils.truck || AppUtils.townCar
        ) && (
            AppUtils.basicMathematics || AppUtils.studyAtSchool || AppUtils.masonryTraining
                || AppUtils.studyAtCollege || AppUtils.studyAtUniversity
        ) && AppUtils.drivingLicence
            ) {
          hunger -= 13;
          health -= 11;
          AppUtils.achievement02Count++;
          money += Long.parseLong(priceStr);
        } else {
          final StringBuilder sb = new StringBuilder();
          AppUtils.showToast(this, Toast.LENGTH_SHORT, 6, this.getString(R.string.text_job_need,
              sb.append(SharedHelpers.appendAndGetArray(
                  sb,
                  SharedHelpers.appendAndGetArray(
                      sb,
                      SharedHelpers.appendAndGetArray(
                          sb,
                          SharedHelpers.appendAndGetArray(
                              sb,
                              getResources().getStringArray(R.array.array_transport)[1],
                              "\n",
                              this, R.array.array_lodging
                          )[1],
                          "\n",
                          this,
                          R.array.array_transport
                      )[3],
                      "\n",
                      this,
                      R.array.array_education
                  )[0],
                  "\n",
                  this,
                  R.array.array_special_skills
              )[0]).toString().replace(" •", "")));
        }
        break;
      // Requires masonryTraining itself rather than any education, plus a motor vehicle and a
      // driving licence. The job costs 15 hunger and 13 health.
      case "Construction worker":
        if (AppUtils.shoes && (
            AppUtils.rentBasement || AppUtils.rentApartment || AppUtils.buyHouse || AppUtils.buyCondo
                || AppUtils.buyMansion
        ) && (
            AppUtils.car || AppUtils.truck || AppUtils.townCar
        ) && AppUtils.masonryTraining && AppUtils.drivingLicence) {
          hunger -= 15;
          health -= 13;
          AppUtils.achievement02Count++;
          money += Long.parseLong(priceStr);
        } else {
          final StringBuilder sb = new StringBuilder();
          AppUtils.showToast(this, Toast.LENGTH_SHORT, 6, this.getString(R.string.text_job_need,
              sb.append(SharedHelpers.appendAndGetArray(
                  sb,
                  SharedHelpers.appendAndGetArray(
                      sb,
                      SharedHelpers.appendAndGetArray(
                          sb,
                          SharedHelpers.appendAndGetArray(
                              sb,
                              getResources().getStringArray(R.array.array_transport)[1],
                              "\n",
                              this, R.array.array_lodging
                          )[1],
                          "\n",
                          this,
                          R.array.array_transport
                      )[3],
                      "\n",
                      this,
                      R.array.array_education
                  )[2],
                  "\n",
                  this,
                  R.array.array_special_skills
              )[0]).toString().replace(" •", "")));
        }
        break;
      // Renting a basement no longer counts as lodging, education must be college or university,
      // and a helicopter counts as a vehicle. The job costs 20 hunger and 13 health.
      case "Bank clerk":
        if (AppUtils.shoes &&
            (AppUtils.buyCondo || AppUtils.buyHouse || AppUtils.buyMansion || AppUtils.rentApartment) &&
            (AppUtils.car || AppUtils.truck || AppUtils.townCar || AppUtils.helicopter) &&
            (AppUtils.studyAtCollege || AppUtils.studyAtUniversity) && AppUtils.drivingLicence
            ) {
          hunger -= 20;
          health -= 13;
          AppUtils.achievement02Count++;
          money += Long.parseLong(priceStr);
        } else {
          final StringBuilder sb = new StringBuilder();
          AppUtils.showToast(this, Toast.LENGTH_SHORT, 6, this.getString(R.string.text_job_need,
              sb.append(SharedHelpers.appendAndGetArray(
                  sb,
                  SharedHelpers.appendAndGetArray(
                      sb,
                      SharedHelpers.appendAndGetArray(
                          sb,
                          SharedHelpers.appendAndGetArray(
                              sb,
                              getResources().getStringArray(R.array.array_transport)[1],
                              "\n",
                              this, R.array.array_lodging
                          )[2],
                          "\n",
                          this,
                          R.array.array_transport
                      )[3],
                      "\n",
                      this,
                      R.array.array_education
                  )[3],
                  "\n",
                  this,
                  R.array.array_special_skills
              )[0]).toString().replace(" •", "")));
        }
        break;
      // Has the same requirements and message indexes as Bank clerk but costs 22 hunger and 15
      // health.
      case "Office manager":
        if (AppUtils.shoes && (AppUtils.rentApartment || AppUtils.buyHouse || AppUtils.buyCondo
            || AppUtils.buyMansion) && (
            AppUtils.car || AppUtils.truck || AppUtils.townCar || AppUtils.helicopter
        ) && (
                AppUtils.studyAtCollege
                    || AppUtils.studyAtUniversity
            ) && AppUtils.drivingLicence
            ) {
          hunger -= 22;
          health -= 15;
          AppUtils.achievement02Count++;
          money += Long.parseLong(priceStr);
        } else {
          final StringBuilder sb = new StringBuilder();
          AppUtils.showToast(this, Toast.LENGTH_SHORT, 6, this.getString(R.string.text_job_need,
              sb.append(SharedHelpers.appendAndGetArray(
                  sb,
                  SharedHelpers.appendAndGetArray(
                      sb,
                      SharedHelpers.appendAndGetArray(
                          sb,
                          SharedHelpers.appendAndGetArray(
                              sb,
                              getResources().getStringArray(R.array.array_transport)[1],
                              "\n",
                              this, R.array.array_lodging
                          )[2],
                          "\n",
                          this,
                          R.array.array_transport
                      )[3],
                      "\n",
                      this,
                      R.array.array_education
                  )[3],
                  "\n",
                  this,
                  R.array.array_special_skills
              )[0]).toString().replace(" •", "")));
        }
        break;
      // Lodging must be owned (house, condo or mansion), and both driving and liquor licences are
      // required. The job costs 24 hunger and 20 health. The message adds entry 1 of
      // array_special_skills.
      case "Rumshop owner":
        if (AppUtils.shoes && (
            AppUtils.buyHouse || AppUtils.buyCondo || AppUtils.buyMansion
        ) && (
            AppUtils.truck || AppUtils.townCar || AppUtils.helicopter
        ) && (
            AppUtils.studyAtCollege
                || AppUtils.studyAtUniversity
        ) && AppUtils.drivingLicence && AppUtils.liquorLicence) {
          hunger -= 24;
          health -= 20;
          AppUtils.achievement02Count++;
          money += Long.parseLong(priceStr);
        } else {
          final StringBuilder sb = new StringBuilder();
          AppUtils.showToast(this, Toast.LENGTH_SHORT, 6, this.getString(R.string.text_job_need,
              sb.append(SharedHelpers.appendAndGetArray(
                  sb,
                  SharedHelpers.appendAndGetArray(
                      sb,
                      SharedHelpers.appendAndGetArray(
                          sb,
                          SharedHelpers.appendAndGetArray(
                              sb,
                              SharedHelpers.appendAndGetArray(
                                  sb,
                                  getResources().getStringArray(R.array.array_transport)[1],
                                  "\n",
                                  this, R.array.array_lodging
                              )[3],
                              "\n",
                              this,
                              R.array.array_transport
                          )[4],
                          "\n",
                          this,
                          R.array.array_education
                      )[3],
                      "\n",
                      this,
                      R.array.array_special_skills
                  )[0],
                  "\n",
                  this,
                  R.array.array_special_skills
              )[1]).toString().replace(" •", "")));
        }
        break;
      // Adds learnBusiness to the Rumshop owner needs. Its hunger cost of 46 is the largest of any
      // job here.
      case "Supermarket owner":
        if (AppUtils.shoes && (
            AppUtils.buyHouse || AppUtils.buyCondo || AppUtils.buyMansion
        ) && (
            AppUtils.truck || AppUtils.townCar || AppUtils.helicopter
        ) && (
            AppUtils.studyAtCollege
                || AppUtils.studyAtUniversity
        ) && AppUtils.drivingLicence && AppUtils.liquorLicence && AppUtils.learnBusiness) {
          hunger -= 46;
          health -= 22;
          AppUtils.achievement02Count++;
          money += Long.parseLong(priceStr);
        } else {
          final StringBuilder sb = new StringBuilder();
          AppUtils.showToast(this, Toast.LENGTH_SHORT, 6, this.getString(R.string.text_job_need,
              sb.append(SharedHelpers.appendAndGetArray(
                  sb,
                  SharedHelpers.appendAndGetArray(
                      sb,
                      SharedHelpers.appendAndGetArray(
                          sb,
                          SharedHelpers.appendAndGetArray(
                              sb,
                              SharedHelpers.appendAndGetArray(
                                  sb,
                                  SharedHelpers.appendAndGetArray(
                                      sb,
                                      getResources().getStringArray(R.array.array_transport)[1],
                                      "\n",
                                      this,
                                      R.array.array_lodging
                                  )[3],
                                  "\n",
                                  this,
                                  R.array.array_transport
                              )[4],
                              "\n",
                              this,
                              R.array.array_education
                          )[3],
                          "\n",
                          this,
                          R.array.array_special_skills
                      )[0],
                      "\n",
                      this,
                      R.array.array_special_skills
                  )[1],
                  "\n",
                  this,
                  R.array.array_special_skills
              )[2]).toString().replace(" •", "")));
        }
        break;
      // Needs a condo or mansion, a town car or helicopter, university, business, and either laws
      // or accounting. No driving licence is checked. The job costs 28 hunger and 28 health.
      case "Internet tycoon":
        if (AppUtils.shoes && (
            AppUtils.buyCondo || AppUtils.buyMansion
        ) && (
            AppUtils.townCar || AppUtils.helicopter
        ) && (
            AppUtils.studyAtUniversity
        ) && AppUtils.learnBusiness && (
            AppUtils.learnLaws || AppUtils.learnAccounting
        )) {
          hunger -= 28;
          health -= 28;
          AppUtils.achievement02Count++;
          money += Long.parseLong(priceStr);
        } else {
          final StringBuilder sb = new StringBuilder();
          AppUtils.showToast(this, Toast.LENGTH_SHORT, 6, this.getString(R.string.text_job_need,
              sb.append(SharedHelpers.appendAndGetArray(
                  sb,
                  SharedHelpers.appendAndGetArray(
                      sb,
                      SharedHelpers.appendAndGetArray(
                          sb,
                          SharedHelpers.appendAndGetArray(
                              sb,
                              SharedHelpers.appendAndGetArray(
                                  sb,
                                  getResources().getStringArray(R.array.array_transport)[1],
                                  "\n",
                                  this,
                                  R.array.array_lodging
                              )[4],
                              "\n",
                              this,
                              R.array.array_transport
                          )[5],
                          "\n",
                          this,
                          R.array.array_education
                      )[4],
                      "\n",
                      this,
                      R.array.array_special_skills
                  )[2],
                  "\n",
                  this,
                  R.array.array_special_skills
              )[3]).toString().replace(" •", "")));
        }
        break;
      // Needs a mansion, a helicopter, university, business, laws or accounting, and management,
      // and costs 30 hunger and 30 health.
      case "CEO of Positively Made":
        if (AppUtils.shoes && AppUtils.buyMansion && AppUtils.helicopter && AppUtils.studyAtUniversity
            && AppUtils.learnBusiness && (
            AppUtils.learnLaws || AppUtils.learnAccounting
        ) && AppUtils.learnManagement) {
          hunger -= 30;
          health -= 30;
          AppUtils.achievement02Count++;
          money += Long.parseLong(priceStr);
        } else {
          final StringBuilder sb = new StringBuilder();
          AppUtils.showToast(this, Toast.LENGTH_SHORT, 6, this.getString(R.string.text_job_need,
              sb.append(SharedHelpers.appendAndGetArray(
                  sb,
                  SharedHelpers.appendAndGetArray(
                      sb,
                      SharedHelpers.appendAndGetArray(
                          sb,
                          SharedHelpers.appendAndGetArray(
                              sb,
                              SharedHelpers.appendAndGetArray(
                                  sb,
                                  SharedHelpers.appendAndGetArray(
                                      sb,
                                      getResources().getStringArray(R.array.array_transport)[1],
                                      "\n",
                                      this,
                                      R.array.array_lodging
                                  )[5],
                                  "\n",
                                  this,
                                  R.array.array_transport
                              )[6],
                              "\n",
                              this,
                              R.array.array_education
                          )[4],
                          "\n",
                          this,
                          R.array.array_special_skills
                      )[2],
                      "\n",
                      this,
                      R.array.array_special_skills
                  )[3],
                  "\n",
                  this,
                  R.array.array_special_skills
              )[5]).toString().replace(" •", "")));
        }
        break;
      // A name that matches no case label above, once " •" is removed, earns and costs nothing. It
      // only shows the interstitial if one has finished loading.
      default:
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
          this.interstitialAd.show();
        }
        break;
    }
    // Only the upper bound is clamped, so stats may go below zero here. The death check below
    // depends on that: hunger 3 after begging becomes -2 and is kept.
    if (hunger >= 300) {
      hunger = 300;
    }
    if (health >= 300) {
      health = 300;
    }
    // Unlike onCreate, no lower clamp is applied before formatting.
    final String hungerText = SharedHelpers.formatRatio(hunger, "/", 300);
    final String healthText = SharedHelpers.formatRatio(health, "/", 300);
    this.hungerText.setText(hungerText);
    this.healthText.setText(healthText);
    // Only the cash view is refreshed; the bank value is not changed by jobs.
    SharedHelpers.setCashText(money, this.cashValue);
    this.healthBar.setProgress(health);
    this.hungerBar.setProgress(hunger);
    // Writes the results back into the profile. Age is written here even when the job was refused.
    this.userData.health = health;
    this.userData.hunger = hunger;
    this.userData.age = age;
    this.userData.cash = money;
    // This editor carries only achievement02Count. saveUser opens its own editor for the profile.
    final SharedPreferences.Editor editor =
        this.getApplicationContext()
            .getSharedPreferences(
                this.getString(R.string.preference_file_key), MODE_PRIVATE
            ).edit();

    // Each threshold the cash meets sets its flag and saves again. Cash of 150000 sets
    // achievements 05, 07 and 08 and calls saveAchievements three times. This code only ever sets
    // these flags and never clears them.
    if (AppUtils.achievement02Count >= 2000) {
      AppUtils.achievement02 = true;
      AppUtils.saveAchievements(this);
    }
    if (this.userData.cash >= 1000) {
      AppUtils.achievement05 = true;
      AppUtils.saveAchievements(this);
    }
    if (this.userData.cash >= 10000) {
      AppUtils.achievement07 = true;
      AppUtils.saveAchievements(this);
    }
    if (this.userData.cash >= 100000) {
      AppUtils.achievement08 = true;
      AppUtils.saveAchievements(this);
    }
    if (this.userData.cash >= 1000000) {
      AppUtils.achievement10 = true;
      AppUtils.saveAchievements(this);
    }
    if (this.userData.cash >= 1000000000) {
      AppUtils.achievement11 = true;
      AppUtils.saveAchievements(this);
    }
    // The counter is stored as a long under its own key, separately from saveAchievements.
    editor.putLong("SP_ACHIEVEMENTS_02_COUNT", AppUtils.achievement02Count);
    editor.apply();
    // The profile is saved before the death check, so a dead profile is first written with its
    // stats at or below zero and then overwritten by the reset below.
    this.saveUser();
    // Identity fields are copied out so they survive the reset to a new UserProfile.
    final String id = this.userData.userId;
    final String username = this.userData.userName;
    final boolean isLoggedIn = this.userData.loggedIn;
    final String date = this.userData.createdDate;
    final int lastHunger = this.userData.hunger;
    final int lastHealth = this.userData.health;
    // Death is checked first, on the stats from before the reset. Otherwise a warning fires at 30 or
    // below, and hunger is checked before health, so only one toast shows per job.
    if (lastHunger <= 0 || lastHealth <= 0) {
      // The new profile keeps only the id, user name, login state and creation date. Money, stats
      // and age return to UserProfile defaults.
      this.userData = new UserProfile();
      this.userData.userId = id;
      this.userData.userName = username;
      this.userData.loggedIn = isLoggedIn;
      this.userData.createdDate = date;
      // Hunger is named as the cause when both stats reached zero.
      if (lastHunger <= 0) {
        AppUtils.handleDeath(this, this.getString(R.string.text_hunger));
      } else if (lastHealth <= 0) {
        AppUtils.handleDeath(this, this.getString(R.string.text_health));
      }
      // This second save stores the reset profile in place of the one saved above.
      this.saveUser();
    } else if (lastHunger <= 30) {
      // With hunger 25 and health 10, only this low-hunger toast appears.
      AppUtils.showToast(this, Toast.LENGTH_SHORT, 6,
          this.getString(R.string.text_toast_low_hunger));
    } else if (lastHealth <= 30) {
      AppUtils.showToast(this, Toast.LENGTH_SHORT, 6,
          this.getString(R.string.text_toast_low_health));
    }
  }

  /**
   * Matches the item long-click callback signature and returns true, which tells the list the long
   * press was handled.
   */
  public static boolean ignoreLongClick(AdapterView<?> parent, View view, int position, long id) {
    return true;
  }
}
