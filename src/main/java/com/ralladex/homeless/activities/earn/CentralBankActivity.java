/*
 * Runs the bank screen of the game. It reads the player profile as JSON from shared preferences,
 * shows cash, bank balance, hunger and health, and lets the player deposit or withdraw the amount
 * typed in the edit box. Deposits and withdrawals move money between userData.cash and
 * userData.bank and bump userData.age by one. Successful ones then call updateBankInterest, which
 * credits interest in 30-step spans of age and writes the whole profile back under the same
 * preference key. A withdrawal that would leave less than 200 in the bank offers to close the
 * account through a dialog, and banner and interstitial ads are set up on create and again on
 * every resume.
 */
package com.ralladex.homeless.activities.earn;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import app.shared.common.helpers.SharedHelpers;
import app.data.UserProfile;
import app.util.AppUtils;

import com.google.android.gms.ads.AdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralladex.homeless.R;

public class CentralBankActivity extends AppCompatActivity {

    public final String tag = CentralBankActivity.class.getSimpleName();

    public AdView adView;
    public Button backButton;
    public InterstitialAd interstitialAd;
    public UserProfile userData;
    public FirebaseAnalytics analytics;

    public AlertDialog.Builder dialogBuilder;

    public TextView textBankTitle, textBankValue, textCashTitle, textCashValue,
            textHealthTitle, textHungerTitle, textInfo;

    /**
     * Working copies of the player's money and interest state. onDeposit and onWithdraw reload
     * cash and bankBalance from userData before changing them, and closeAccount reuses the values
     * left by the withdrawal that opened its dialog; lastRateDay and interestBase serve as scratch
     * inside updateBankInterest.
     */
    public long cash, bankBalance, lastRateDay, interestBase;
    public TextView textHunger;
    public TextView textHealth;

    public ProgressBar healthProgress;
    public ProgressBar hungerProgress;

    public Button depositButton;
    public Button withdrawButton;
    public EditText amountEdit;

    public Bundle analyticsBundle;

    public void onBack(View view) {

        onBackPressed();
    }

    @Override
    public void onBackPressed() { finish(); }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.e(tag, "onCreate");

        // Obtain the FirebaseAnalytics instance
        analytics = FirebaseAnalytics.getInstance(this);

        setContentView(R.layout.activity_central_bank);

        Context context = getApplicationContext();
        final SharedPreferences sharedPreferences = context.getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);

        // The profile is kept as one JSON string; an empty or missing entry yields a fresh
        // UserProfile, so userData is set on both paths before the views are filled.
        String playerData = sharedPreferences.getString("packageName.SP_USER", "");
        if (!playerData.equals("")) {

            userData = SharedHelpers.fromJson(playerData, UserProfile.class);

        } else userData = new UserProfile();

        textCashTitle = findViewById(R.id.text_cash);
        textBankTitle = findViewById(R.id.text_bank);

        textCashTitle.setTypeface(AppUtils.loadTypeface(this, 1));
        textBankTitle.setTypeface(AppUtils.loadTypeface(this, 1));

        textCashTitle.setText(getString(R.string.text_cash));
        textBankTitle.setText(getString(R.string.text_bank));

        String strCash = String.valueOf(userData.cash);
        strCash = AppUtils.formatCurrency(strCash);

        String strBankBalance = String.valueOf(userData.bank);
        strBankBalance = AppUtils.formatCurrency(strBankBalance);

        textCashValue = findViewById(R.id.text_cash_value);
        textBankValue = findViewById(R.id.text_bank_value);

        textCashValue.setTypeface(AppUtils.loadTypeface(this, 0));
        textBankValue.setTypeface(AppUtils.loadTypeface(this, 0));

        textCashValue.setText(AppUtils.formatCurrency(strCash));
        textBankValue.setText(AppUtils.formatCurrency(strBankBalance));

        textHungerTitle = findViewById(R.id.text_hunger_title);
        textHealthTitle = findViewById(R.id.text_health_title);

        textHunger = findViewById(R.id.text_hunger);
        textHealth = findViewById(R.id.text_health);

        textHungerTitle.setTypeface(AppUtils.loadTypeface(this, 1));
        textHealthTitle.setTypeface(AppUtils.loadTypeface(this, 1));

        textHunger.setTypeface(AppUtils.loadTypeface(this, 1));
        textHealth.setTypeface(AppUtils.loadTypeface(this, 1));

        healthProgress = findViewById(R.id.pb_health);
        hungerProgress = findViewById(R.id.pb_hunger);

        // Stats are shown clamped to the range 0..300
        int hunger = userData.hunger;
        String strHealth = "0";
        // The hunger text is clamped to 0..300, so 350 is shown as 300 and -5 as 0, while the
        // progress bar below still receives the raw value.
        String strHunger = SharedHelpers.joinRatio(hunger >= 300 ? String.valueOf(300) : hunger <= 0 ? "0" : String.valueOf(hunger), "/", 300);

        // Health uses the same clamp written out as if/else; a value of 0 or less never changes
        // the initial "0".
        int health = userData.health;
        if (health >= 300) {

            strHealth = String.valueOf(300);
        }
        else if (health > 0) {

            strHealth = String.valueOf(health);
        }
        String strHealthText = SharedHelpers.joinRatio(strHealth, "/", 300);

        textHunger.setText(strHunger);
        hungerProgress.setProgress(userData.hunger);

        textHealth.setText(strHealthText);
        healthProgress.setProgress(userData.health);

        textInfo = findViewById(R.id.text_info);
        textInfo.setTypeface(AppUtils.loadTypeface(this, 1));

        // Starts with the minimum-balance notice; updateBankInterest replaces it with the interest
        // countdown when the bank holds at least 200.
        textInfo.setText(getString(R.string.text_bank_info, 200L));

        // Runs once on open, so interest that has come due is credited and the profile persisted
        // before the player acts.
        updateBankInterest();

        amountEdit = findViewById(R.id.edit_amount);
        amountEdit.setTypeface(AppUtils.loadTypeface(this, 0));

        withdrawButton = findViewById(R.id.button_withdraw);
        withdrawButton.setTypeface(AppUtils.loadTypeface(getApplicationContext(), 1));

        depositButton = findViewById(R.id.button_deposit);
        depositButton.setTypeface(AppUtils.loadTypeface(getApplicationContext(), 1));

        backButton = findViewById(R.id.button_back);
        backButton.setTypeface(AppUtils.loadTypeface(getApplicationContext(), 1));

        setupAdView();

        setupInterstitialAd();
    }

    /**
     * Handles the deposit button by validating the typed amount against cash and the 200 minimum,
     * moving it into the bank and refreshing both value texts.
     */
    public void onDeposit(View view) {

        AppUtils.hideKeyboard(this);

        cash = userData.cash;
        bankBalance = userData.bank;

        // The age counter advances on every tap, valid or not, and updateBankInterest measures
        // interest spans in these steps.
        userData.age += 1;

        String strDepositAmount = amountEdit.getText().toString();
        long depositAmount = 0;
        // An empty box counts as 0, which ends in the minimum notice or the invalid-deposit toast.
        if (!strDepositAmount.equals("")) {

            depositAmount = Long.parseLong(strDepositAmount);
        }

        // Below the minimum with no open account only the notice is shown, for example bank 0 and
        // a deposit of 150.
        if (depositAmount < 200L && bankBalance < 200L) {

            AppUtils.showToast(this, Toast.LENGTH_SHORT, 2, getString(R.string.text_bank_info, 200L));
        }
        else if (depositAmount > 0 && depositAmount <= cash && bankBalance >= 200L ||
                depositAmount >= 200L && depositAmount <= cash) {

            // Accepted when the amount fits in cash and either the account is already open (bank
            // at least 200, any positive amount) or the deposit alone reaches 200; with cash 500
            // and bank 0, depositing 250 leaves cash 250 and bank 250.
            AppUtils.showToast(this, Toast.LENGTH_SHORT, 2,
                    getString(R.string.text_deposit_successful, String.valueOf(depositAmount)));
            cash -= depositAmount;
            bankBalance += depositAmount;

            userData.cash = cash;
            userData.bank = bankBalance;

            SharedHelpers.setCashText(cash, textCashValue);
            SharedHelpers.setCashText(userData.bank, textBankValue);

            amountEdit.setText("");

            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            // Reaching the minimum balance sets the achievement flag and saves the achievement
            // set.
            if (bankBalance >= 200L) {

                AppUtils.achievement04 = true;

                AppUtils.saveAchievements(this);

            }

            editor.apply();

            // Starts or advances the interest cycle for the new balance and persists userData,
            // including this deposit and the age step.
            updateBankInterest();
        }
        else {

            // Reached when the amount exceeds cash, or is zero or less while the account is open.
            AppUtils.showToast(this, Toast.LENGTH_SHORT, 2, getString(R.string.text_deposit_invalid));
        }
    }

    /**
     * Releases the banner ad together with the activity.
     */
    @Override
    public void onDestroy() {

        super.onDestroy();

        Log.d(tag, "onDestroy");

        // Destroy Ad resource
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

    /**
     * The banner is paused here and resumed in onResume so it follows the screen's visibility.
     */
    @Override
    public void onPause() {

        super.onPause();
        Log.d(tag, "onPause");

        // Pause Ad resource
        if (adView != null) {

            adView.pause();
        }
    }

    @Override
    public void onResume() {

        super.onResume();
        Log.d(tag, "onResume");

        // Reloads the saved achievement flags so they are current before onDeposit may set
        // achievement04 and save them.
        AppUtils.loadAchievements(this);

        // Resume Ad resource
        if (adView != null) {

            adView.resume();
        }

        // Setup banner ad
        setupAdView();

        // Setup interstitial ad
        setupInterstitialAd();

        // Each resume logs one SELECT_ITEM event with the class name as both item id and content
        // type.
        analyticsBundle = new Bundle();
        analyticsBundle.putString(FirebaseAnalytics.Param.ITEM_ID, tag);
        analyticsBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, tag);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, analyticsBundle);
    }

    /**
     * Handles the withdraw button; a normal withdrawal must keep the bank at 200 or more,
     * otherwise the player may close the account instead.
     */
    public void onWithdraw(View view) {

        AppUtils.hideKeyboard(this);

        cash = userData.cash;
        bankBalance = userData.bank;

        userData.age+=1;

        String strWithdrawAmount = amountEdit.getText().toString();
        long withdrawAmount = 0;
        if (!strWithdrawAmount.equals("")) {

            withdrawAmount = Long.parseLong(strWithdrawAmount);
        }

        boolean valid = true;

        // With bank 500, taking 300 leaves 200 and passes, while taking 350 would leave 150 and
        // fails this check.
        if (withdrawAmount <= 0 || withdrawAmount > bankBalance || bankBalance < 200L + withdrawAmount) {

            valid = false;
        }

        // A valid withdrawal moves the amount to cash, clears the box and lets updateBankInterest
        // save the profile.
        if (valid) { // Valid withdrawal

            AppUtils.showToast(this, Toast.LENGTH_SHORT, 2,
                    getString(R.string.text_withdraw_successful, String.valueOf(withdrawAmount)));
            cash += withdrawAmount;
            bankBalance = bankBalance - withdrawAmount;

            userData.cash = cash;
            userData.bank = bankBalance;

            SharedHelpers.setCashText(cash, textCashValue);
            SharedHelpers.setCashText(userData.bank, textBankValue);

            amountEdit.setText("");

            updateBankInterest();
        }

        else if (withdrawAmount > 0 && withdrawAmount <= bankBalance && bankBalance >= 200L) { // Bank account closure

            // Here the amount is positive and covered by an open account, so the only problem is
            // dropping under 200; the confirm button runs closeAccount, and cancel leaves
            // everything except the age step unchanged.
            dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setIcon(R.drawable.img_bank);
            dialogBuilder.setTitle(getString(R.string.dialog_bank_acc_closed_title));
            dialogBuilder.setMessage(getString(R.string.dialog_bank_acc_closed_message, String.valueOf(bankBalance)));
            dialogBuilder.setCancelable(true);

            dialogBuilder.setPositiveButton(android.R.string.yes, this::closeAccount);

            dialogBuilder.setNegativeButton(android.R.string.cancel, (dialog, id) -> dialog.cancel());

            AlertDialog alertDialog = dialogBuilder.create();
            alertDialog.show();
        }

        else AppUtils.showToast(this, Toast.LENGTH_SHORT, 2, getString(R.string.text_withdraw_invalid));
    }

    /**
     * Runs from the closure dialog and relies on cash and bankBalance as onWithdraw left them, so
     * the whole balance, not the typed amount, moves to cash: bank 350 and cash 40 become bank 0
     * and cash 390.
     */
    public void closeAccount(DialogInterface dialog, int id) {

        dialog.cancel();

        AppUtils.showToast(this, Toast.LENGTH_SHORT, 2, getString(R.string.text_bank_closed, String.valueOf(bankBalance)));

        cash += bankBalance;
        bankBalance = 0;

        userData.cash = cash;
        userData.bank = bankBalance;

        SharedHelpers.setCashText(cash, textCashValue);

        SharedHelpers.setCashText(userData.bank, textBankValue);

        amountEdit.setText("");

        // Clearing the base and start point makes updateBankInterest treat the next balance of 200
        // or more as a new account; with the bank at 0 the call below just shows the minimum
        // notice and persists the profile.
        userData.amount = 0;
        userData.interestDate = 0;

        updateBankInterest();
    }

    /**
     * Called from onCreate and from every onResume, so the listener is reattached and a new banner
     * request is sent each time the screen comes back.
     */
    public void setupAdView() {

        adView = findViewById(R.id.ad_view);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                // Code to be executed when an ad closes.
                Log.d(tag, "AdMob Banner Ad Closed");
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                SharedHelpers.logWithCode(errorCode, SharedHelpers.builderOf("AdMob Banner Ad Failed To Load: "), tag);
                // A failed load hides the banner; onAdLoaded makes it visible again.
                adView.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication() {

                // Code to be executed when the user has left the app.
                Log.d(tag, "AdMob Banner Ad Left Application");
            }

            @Override
            public void onAdLoaded() {

                // Code to be executed when an ad finishes loading.
                Log.e(tag, "AdMob Banner Ad Loaded");
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {

                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.d(tag, "AdMob Banner Ad Opened");
            }

            @Override
            public void onAdClicked() {

                // Code to be executed when the user clicks on an ad.
                Log.d(tag, "AdMob Banner Ad Clicked");

                analyticsBundle = new Bundle();
                analyticsBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "AdMob Banner Ad Clicked");
                analyticsBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AdMob Banner Ad Clicked");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, analyticsBundle);
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);
    }

    /**
     * Builds a new interstitial with the unit id from resources on each call, and its listener
     * requests a fresh ad after each close so another is ready.
     */
    public void setupInterstitialAd() {

        interstitialAd = new InterstitialAd(CentralBankActivity.this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {

                // Code to be executed when the interstitial ad is closed.
                Log.d(tag, "Interstitial Ad Closed");

                SharedHelpers.requestAd(interstitialAd);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

                SharedHelpers.logWithCode(errorCode, SharedHelpers.builderOf("Interstitial Ad Failed To Load: "), tag);
            }

            @Override
            public void onAdLeftApplication() {

                Log.d(tag, "Interstitial Ad Left Application");
            }

            @Override
            public void onAdLoaded() {

                // Code to be executed when an ad finishes loading.
                Log.d(tag, "Interstitial Ad Loaded");
            }

            @Override
            public void onAdOpened() {

                Log.d(tag, "Interstitial Ad Opened");
            }

            @Override
            public void onAdClicked() {

                Log.d(tag, "Interstitial Ad Clicked");

                analyticsBundle = new Bundle();
                analyticsBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Interstitial Ad Clicked");
                analyticsBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Interstitial Ad Clicked");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, analyticsBundle);
            }
        });

        // Requests an ad only when this instance is neither loading one nor already holding one.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded()) {

            SharedHelpers.requestAd(interstitialAd);
        }
    }

    /**
     * Pays interest per full 30-step span of userData.age, each span worth userData.amount, which
     * is one hundredth of the balance when the span began, then saves the profile. Example: bank
     * 250 at age 10 sets amount 2 and interestDate 10; at age 40 the difference is exactly 30, the
     * bank becomes 252 and the next span starts at 40 with amount 2.
     */
    public void updateBankInterest() {

        if (userData != null && userData.bank >= 200L) { // User has satisfied minimum balance of $200

            interestBase = userData.amount;
            lastRateDay = userData.interestDate;
            // A zero base means no cycle is running, as for a new account or after closeAccount,
            // so one starts now and the full 30 is shown.
            if (interestBase == 0) {

                userData.amount = userData.bank/100;
                userData.interestDate = userData.age;

                interestBase = userData.amount;

                textInfo.setText(getString(R.string.text_bank_rate, 30L));
            }
            else if (interestBase > 0) {

                // A difference of zero or below matches none of the branches, so the balance and
                // the message stay as they were.
                long diffDays = userData.age - lastRateDay;
                // When more than one span has passed, each complete span pays the same old base: a
                // difference of 65 gives 65/30 = 2, so 250 becomes 254, and the 5 left over are
                // dropped because the start moves to the current age.
                if (diffDays > 30L) {

                    long primaryMultiplier = diffDays/30L;

                    long multiplier = (primaryMultiplier == 0) ? 1 : primaryMultiplier;

                    if (multiplier < 0) multiplier *= -1;

                    bankBalance = userData.bank + (interestBase * multiplier);
                    userData.bank = bankBalance;
                    SharedHelpers.setCashText(bankBalance, textBankValue);

                    interestBase = userData.bank / 100;
                    userData.amount = interestBase;
                    userData.interestDate = userData.age;

                    textInfo.setText(getString(R.string.text_bank_rate, 30L));
                }
                else if (diffDays < 30L && diffDays > 0) {

                    // Inside a span only the countdown changes; a difference of 29 leaves 1, for
                    // which "days" in the message becomes "day".
                    long daysRemaining = 30L - diffDays;
                    if (daysRemaining == 1) {

                        textInfo.setText(getString(R.string.text_bank_rate, daysRemaining).replace("days", "day"));
                    }
                    else textInfo.setText(getString(R.string.text_bank_rate, daysRemaining));
                }
                else if (diffDays == 30L) {

                    // Exactly one span has passed: one payment of the base, then a new base taken
                    // from the new balance.
                    bankBalance = userData.bank + interestBase;

                    userData.bank = bankBalance;
                    SharedHelpers.setCashText(bankBalance, textBankValue);

                    interestBase = userData.bank / 100;
                    userData.amount = interestBase;
                    userData.interestDate = userData.age;

                    textInfo.setText(getString(R.string.text_bank_rate, diffDays));
                }
            }
        }
        else textInfo.setText(getString(R.string.text_bank_info, 200L));

        // Persists on every call, even below the minimum, so the age, balance and interest changes
        // made before the call are written; a null profile is stored as a fresh UserProfile
        // instead.
        Context context = getApplicationContext();
        SharedPreferences sharedPreferences = context.getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        if (userData != null) editor.putString("packageName.SP_USER", new Gson().toJson(userData));

        else editor.putString("packageName.SP_USER", new Gson().toJson(new UserProfile()));

        editor.apply();
    }
}
