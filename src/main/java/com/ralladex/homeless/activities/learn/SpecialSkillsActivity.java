/*
 * Runs the special-skills shop screen, where the player buys licences and skills with cash.
 * onCreate reads the player profile as JSON from SharedPreferences, fills the cash, bank, hunger
 * and health views, and builds the list from two parallel string-array resources. Tapping a row
 * calls purchaseSkill with that row's price and name. When cash covers the price, purchaseSkill
 * deducts it, sets one static skill flag on AppUtils, refreshes the views, checks achievements,
 * writes the flags and the profile back, and then checks for death or low stats. The playerState
 * field and the AppUtils static flags are the state shared by these steps; banner and interstitial
 * ads are loaded in onCreate and again on every onResume.
 */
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

import app.pager.ItemBoolListAdapter;
import app.data.UserProfile;
import app.shared.common.helpers.SharedHelpers;
import app.ui.listeners.learn.SpecialSkillsLongClickListener;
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
 * playerState lives on this instance, while owned skills and achievements live in AppUtils static
 * fields, which outlive any one instance of this activity.
 */
public class SpecialSkillsActivity extends AppCompatActivity {

    /**
     * Replaced with a new Bundle before each analytics event, in onResume and in both ads' click
     * handlers.
     */
    public Bundle eventBundle;
    public FirebaseAnalytics analytics;
    /**
     * Serves as the log tag and also as the item id and content type of the screen-view analytics
     * event.
     */
    public final String tag = SpecialSkillsActivity.class.getSimpleName();

    /**
     * Stays null until loadBannerAd runs, which is why onPause, onResume and onDestroy check it
     * for null.
     */
    public AdView bannerAd;
    public Button backButton;
    /**
     * Replaced by a new object on every loadInterstitialAd call, so a new one is made in onCreate
     * and on each onResume.
     */
    public InterstitialAd interstitialAd;
    public ListView skillsList;

    /**
     * Set in onCreate and updated in place by purchaseSkill; on death it is replaced by a fresh
     * profile.
     */
    public UserProfile playerState;
    public ItemBoolListAdapter skillsAdapter;

    /**
     * Index i of skillNames matches index i of skillPrices. onCreate replaces both with fixed-size
     * Arrays.asList views of the resource arrays.
     */
    public List<String> skillNames = new ArrayList<>();
    public List<String> skillPrices = new ArrayList<>();

    public TextView bankTitle;
    public TextView bankValue;
    public TextView cashTitle;
    public TextView cashValue;
    public ProgressBar healthBar;
    public TextView healthText;
    public TextView healthTitle;
    public ProgressBar hungerBar;
    public TextView hungerText;
    public TextView hungerTitle;

	/**
	 * Serialises playerState to JSON with Gson under the key that onCreate reads back. If
	 * playerState is null, a default UserProfile is written instead, so the key always ends up
	 * holding a parseable profile. apply() queues the write without waiting for it to finish.
	 */
	public void savePlayerState()
    {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        Gson gson;
        UserProfile profile;
        if (playerState != null) {
            gson = new Gson();
            profile = playerState;
        } else {
            gson = new Gson();
            profile = new UserProfile();
        }

        editor.putString("packageName.SP_USER", gson.toJson(profile));
        editor.apply();
    }

    /**
     * Takes a View so it fits the click-handler signature, and routes to onBackPressed.
     */
    public void onBack(View view)
    {
        onBackPressed();
    }

    /**
     * Overridden to call finish() directly, so back, the up arrow and onBack all close only this
     * screen.
     */
    @Override
    public void onBackPressed()
    {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Log.e(tag, "onCreate");
        this.analytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_special_skills);

        // An empty-string default stands for no saved profile, and a new UserProfile is used in
        // that case.
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        String savedPlayerState = sharedPreferences.getString("packageName.SP_USER", "");

        if (!savedPlayerState.equals(""))
            playerState = SharedHelpers.fromJson(savedPlayerState, UserProfile.class);
        else
            playerState = new UserProfile();

        Log.e(tag, playerState.toString());

        this.cashTitle = findViewById(R.id.text_cash);
        this.bankTitle = findViewById(R.id.text_bank);

        this.cashTitle.setTypeface(AppUtils.loadTypeface(this, 1));
        this.bankTitle.setTypeface(AppUtils.loadTypeface(this, 1));

        this.cashTitle.setText(getString(R.string.text_cash));
        this.bankTitle.setText(getString(R.string.text_bank));

        // These are local strings that hold the formatted cash and bank amounts; the fields of the
        // same names are the TextViews set just below.
        String cashValue = AppUtils.formatCurrency(String.valueOf(playerState.cash));
        String bankValue = AppUtils.formatCurrency(String.valueOf(playerState.bank));

        this.cashValue = findViewById(R.id.text_cash_value);
        this.bankValue = findViewById(R.id.text_bank_value);

        this.cashValue.setTypeface(AppUtils.loadTypeface(this, 0));
        this.bankValue.setTypeface(AppUtils.loadTypeface(this, 0));

        this.cashValue.setText(AppUtils.formatCurrency(cashValue));
        this.bankValue.setText(AppUtils.formatCurrency(bankValue));

        this.hungerTitle = findViewById(R.id.text_hunger_title);
        this.healthTitle = findViewById(R.id.text_health_title);
        this.hungerText = findViewById(R.id.text_hunger);
        this.healthText = findViewById(R.id.text_health);

        hungerTitle.setTypeface(AppUtils.loadTypeface(this, 1));
        healthTitle.setTypeface(AppUtils.loadTypeface(this, 1));
        hungerText.setTypeface(AppUtils.loadTypeface(this, 1));
        healthText.setTypeface(AppUtils.loadTypeface(this, 1));

        this.healthBar = findViewById(R.id.pb_health);
        this.hungerBar = findViewById(R.id.pb_hunger);

        // Clamps the shown hunger to 0..300 before passing it and the cap 300 to joinRatio with a
        // "/" separator; for example, 350 becomes "300" and -5 becomes "0".
        String hunger = playerState.hunger >= 300 ? String.valueOf(300) : playerState.hunger <= 0 ? "0" : String.valueOf(playerState.hunger);
        hunger = SharedHelpers.joinRatio(hunger, "/", 300);

        String health = playerState.health >= 300 ? String.valueOf(300) : playerState.health <= 0 ? "0" : String.valueOf(playerState.health);
        health = SharedHelpers.joinRatio(health, "/", 300);

        hungerText.setText(hunger);
        // The progress bars get the raw profile values, while the text beside them uses the
        // clamped strings.
        hungerBar.setProgress(playerState.hunger);
        healthText.setText(health);
        healthBar.setProgress(playerState.health);

        // purchaseSkill and the profile's specialSkills lookup both depend on the order of these
        // arrays, and the two arrays must have the same length.
        skillNames = Arrays.asList(getResources().getStringArray(R.array.array_special_skills));
        skillPrices = Arrays.asList(getResources().getStringArray(R.array.array_special_skills_price));
        skillsAdapter = new ItemBoolListAdapter(this, skillNames, skillPrices, playerState.cash);
        skillsList = findViewById(R.id.list_special_skills);
        skillsList.setAdapter(skillsAdapter);
        // Passes the price and name at the same position; a row without a matching price would
        // throw when the list is tapped.
        skillsList.setOnItemClickListener((parent, view, position, id) ->
                purchaseSkill(skillPrices.get(position), skillNames.get(position)));
        // Long clicks go to one shared listener instance rather than to purchaseSkill.
        skillsList.setOnItemLongClickListener(SpecialSkillsLongClickListener.INSTANCE);

        backButton = findViewById(R.id.button_back);
        backButton.setTypeface(AppUtils.loadTypeface(getApplicationContext(), 1));

        // The same two ad loads run again in onResume, which follows onCreate.
        loadBannerAd();
        loadInterstitialAd();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Releases the banner's resources when the activity is destroyed.
        Log.d(tag, "onDestroy");
        if (bannerAd != null)
            bannerAd.destroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // The toolbar's home/up item closes the screen the same way the back key does.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        Log.d(tag, "onPause");
        if (bannerAd != null)
            bannerAd.pause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        Log.d(tag, "onResume");
        // Achievements are reloaded on each resume before the analytics event is logged.
        AppUtils.loadAchievements(this);

        if (bannerAd != null)
            bannerAd.resume();

        loadBannerAd();
        loadInterstitialAd();

        eventBundle = new Bundle();
        // Logs a SELECT_ITEM event that uses the tag as the id, once per resume.
        eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, tag);
        eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, tag);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventBundle);
    }

    public void loadBannerAd()
    {
        // Looks up the AdView again on each call and replaces its listener before requesting a new
        // ad.
        this.bannerAd = findViewById(R.id.ad_view);

        this.bannerAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed()
            {
                Log.d(tag, "AdMob Banner Ad Closed");
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                SharedHelpers.logWithCode(errorCode, SharedHelpers.builderOf("AdMob Banner Ad Failed To Load: "), tag);
                // Hides the banner when loading fails, and onAdLoaded makes it visible again, so
                // no empty ad slot stays on screen.
                bannerAd.setVisibility(View.GONE);
            }

            @Override
            public void onAdLeftApplication()
            {
                Log.d(tag, "AdMob Banner Ad Left Application");
            }

            @Override
            public void onAdLoaded()
            {
                Log.e(tag, "AdMob Banner Ad Loaded");
                bannerAd.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened()
            {
                Log.d(tag, "AdMob Banner Ad Opened");
            }

            @Override
            public void onAdClicked()
            {
                Log.d(tag, "AdMob Banner Ad Clicked");
                // Banner clicks are logged as SELECT_ITEM with a fixed label in both id and
                // content type.
                eventBundle = new Bundle();
                eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "AdMob Banner Ad Clicked");
                eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AdMob Banner Ad Clicked");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventBundle);
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        bannerAd.loadAd(adRequest);
    }

    public void loadInterstitialAd()
    {
        this.interstitialAd = new InterstitialAd(this);
        // The ad unit id comes from a string resource on each new InterstitialAd.
        this.interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        this.interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed()
            {
                Log.d(tag, "Interstitial Ad Closed");
                // Requests the next interstitial as soon as one closes, so a later purchase can
                // show it at once.
                SharedHelpers.requestAd(interstitialAd);
            }

            @Override
            public void onAdFailedToLoad(int errorCode)
            {
                SharedHelpers.logWithCode(errorCode, SharedHelpers.builderOf("Interstitial Ad Failed To Load: "), tag);
            }

            @Override
            public void onAdLeftApplication()
            {
                Log.d(tag, "Interstitial Ad Left Application");
            }

            @Override
            public void onAdLoaded()
            {
                Log.d(tag, "Interstitial Ad Loaded");
            }

            @Override
            public void onAdOpened()
            {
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

        // Skips the request when this object is already loading or holds a loaded ad.
        if (!interstitialAd.isLoading() && !interstitialAd.isLoaded())
            SharedHelpers.requestAd(this.interstitialAd);
    }

    /**
     * Pays for a skill out of cash only; the bank balance is checked just to choose which refusal
     * toast to show. Changes to the profile are written only when the purchase succeeds.
     */
    public void purchaseSkill(String skillPrice, String skillName)
    {
        // Prices are shown as "$ 1 000"-like text; strip to plain digits.
        if (skillPrice.contains("$"))
            skillPrice = skillPrice.replace("$", "");
        // After stripping, Long.parseLong needs plain digits; any other character left in the
        // price text makes it throw NumberFormatException.
        if (skillPrice.contains(" "))
            skillPrice = skillPrice.replace(" ", "");

        long cash = playerState.cash;
        long bank = playerState.bank;
        // Each successful purchase also ages the player by one, because age is written back below.
        int age = playerState.age + 1;
        int hunger = playerState.hunger;
        int health = playerState.health;

        // Example: with cash 500, bank 2000 and a price of 1000, this branch is skipped and the
        // bank toast is shown.
        if (cash >= Long.parseLong(skillPrice))
        {
            cash -= Long.parseLong(skillPrice);

            // Rows may carry a " •" marker, so "Driving license •" is matched as "Driving
            // license"; names must then equal one of the case labels exactly.
            if (skillName.contains(" •"))
                skillName = skillName.replace(" •", "");

            int index = -1;

            // Runs before a flag is set and before all six flags are written back to preferences
            // below.
            AppUtils.loadLicences(this);

            // Maps a display name to a flag index; a name that matches none of the labels leaves
            // the index at -1.
            switch (skillName) {
                case "Driving license":
                    index = 0;
                    break;
                case "Liquor license":
                    index = 1;
                    break;
                case "Learn business":
                    index = 2;
                    break;
                case "Learn laws":
                    index = 3;
                    break;
                case "Learn accounting":
                    index = 4;
                    break;
                case "Learn management":
                    index = 5;
                    break;
            }

            // The two licences use the text_own message. The four "Learn" skills use text_you with
            // "Learn" replaced by "learned", so "Learn laws" reads "learned laws" in the toast. An
            // unmatched name sets no flag and instead shows the interstitial if one is loaded.
            switch (index) {
                case 0:
                    AppUtils.drivingLicence = true;
                    AppUtils.showToast(this, Toast.LENGTH_SHORT, 5,
                            getString(R.string.text_own, skillName));
                    break;
                case 1:
                    AppUtils.liquorLicence = true;
                    AppUtils.showToast(this, Toast.LENGTH_SHORT, 5,
                            getString(R.string.text_own, skillName));
                    break;
                case 2:
                    AppUtils.learnBusiness = true;
                    AppUtils.showToast(this, Toast.LENGTH_SHORT, 5,
                            getString(R.string.text_you, skillName).replace("Learn", "learned"));
                    break;
                case 3:
                    AppUtils.learnLaws = true;
                    AppUtils.showToast(this, Toast.LENGTH_SHORT, 5,
                            getString(R.string.text_you, skillName).replace("Learn", "learned"));
                    break;
                case 4:
                    AppUtils.learnAccounting = true;
                    AppUtils.showToast(this, Toast.LENGTH_SHORT, 5,
                            getString(R.string.text_you, skillName).replace("Learn", "learned"));
                    break;
                case 5:
                    AppUtils.learnManagement = true;
                    AppUtils.showToast(this, Toast.LENGTH_SHORT, 5,
                            getString(R.string.text_you, skillName).replace("Learn", "learned"));
                    break;
                default:
                    if (interstitialAd != null && interstitialAd.isLoaded())
                        interstitialAd.show();
            }

            // Only the upper cap of 300 is applied here; zero or less is left as is for the death
            // check below.
            hunger = hunger >= 300 ? 300 : hunger;
            health = health >= 300 ? 300 : health;

            String hungerFormatted = SharedHelpers.formatRatio(hunger, "/", 300);
            String healthFormatted = SharedHelpers.formatRatio(health, "/", 300);

            hungerText.setText(hungerFormatted);
            healthText.setText(healthFormatted);

            hungerBar.setProgress(hunger);
            healthBar.setProgress(health);

            // Shows the reduced cash in the cash TextView.
            SharedHelpers.setCashText(cash, cashValue);

            playerState.health = health;
            playerState.hunger = hunger;
            playerState.age = age;
            playerState.cash = cash;

            // A running basement rental has its days reset from the AppUtils counter minus one; a
            // rental at zero days is left alone.
            if (playerState.rentBasementDays > 0)
                playerState.rentBasementDays = AppUtils.rentBasementCount - 1;

            if (playerState.rentApartmentDays > 0)
                playerState.rentApartmentDays = AppUtils.rentApartmentCount - 1;

            // The highest skill owned is stored on the profile.
            if (AppUtils.learnManagement)
                playerState.specialSkills = getResources().getStringArray(R.array.array_special_skills)[5].replace(" •", "");
            else if (AppUtils.learnAccounting)
                playerState.specialSkills = getResources().getStringArray(R.array.array_special_skills)[4].replace(" •", "");
            else if (AppUtils.learnLaws)
                playerState.specialSkills = getResources().getStringArray(R.array.array_special_skills)[3].replace(" •", "");
            else if (AppUtils.learnBusiness)
                playerState.specialSkills = getResources().getStringArray(R.array.array_special_skills)[2].replace(" •", "");
            else if (AppUtils.liquorLicence)
                playerState.specialSkills = getResources().getStringArray(R.array.array_special_skills)[1].replace(" •", "");
            else if (AppUtils.drivingLicence)
                playerState.specialSkills = getResources().getStringArray(R.array.array_special_skills)[0].replace(" •", "");

            // Redraws the list rows after the purchase.
            skillsAdapter.notifyDataSetChanged();
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();

            // achievement01 is set whenever any education flag is already true at the time of any
            // successful purchase.
            if (AppUtils.basicMathematics || AppUtils.studyAtSchool || AppUtils.masonryTraining
                    || AppUtils.studyAtCollege || AppUtils.studyAtUniversity)
            {
                AppUtils.achievement01 = true;
                AppUtils.saveAchievements(this);
            }

            // Owning all six special skills earns the category achievement.
            if (AppUtils.drivingLicence && AppUtils.liquorLicence && AppUtils.learnBusiness
                    && AppUtils.learnLaws && AppUtils.learnAccounting && AppUtils.learnManagement)
            {
                AppUtils.achievement12SpecialSkills = true;
                AppUtils.saveAchievements(this);
            }

            // The overall achievement12 needs all six category achievements, including the one
            // that may have just been set above.
            if (AppUtils.achievement12Lodging && AppUtils.achievement12Transport && AppUtils.achievement12Weapon
                    && AppUtils.achievement12Education && AppUtils.achievement12CriminalSkills
                    && AppUtils.achievement12SpecialSkills)
            {
                AppUtils.achievement12 = true;
                AppUtils.saveAchievements(this);
            }

            editor.apply();
            sharedPreferences = getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);
            editor = sharedPreferences.edit();
            // Writes all six skill flags from AppUtils under fixed keys, including those that did
            // not change.
            editor.putBoolean("SP_DRIVING_LICENCE", AppUtils.drivingLicence);
            editor.putBoolean("SP_LIQUOR_LICENCE", AppUtils.liquorLicence);
            editor.putBoolean("SP_LEARN_BUSINESS", AppUtils.learnBusiness);
            editor.putBoolean("SP_LEARN_LAWS", AppUtils.learnLaws);
            editor.putBoolean("SP_LEARN_ACCOUNTING", AppUtils.learnAccounting);
            editor.putBoolean("SP_LEARN_MANAGEMENT", AppUtils.learnManagement);
            editor.apply();
            // Saves the updated profile after the flags have been written.
            savePlayerState();

            // These account fields are copied out first, because the death branch replaces
            // playerState.
            String playerId = playerState.userId;
            String playerName = playerState.userName;
            boolean loggedIn = playerState.loggedIn;
            String createdDate = playerState.createdDate;
            hunger = playerState.hunger;
            health = playerState.health;

            // Death is checked first. Otherwise a hunger warning takes precedence over a health warning.
            // Both warn at 30 or below.
            if (hunger <= 0 || health <= 0) {
                // Start over with a fresh profile, keeping the account details.
                playerState = new UserProfile();
                // Only these four fields carry over; every other field of the new profile keeps
                // its default.
                playerState.userId = playerId;
                playerState.userName = playerName;
                playerState.loggedIn = loggedIn;
                playerState.createdDate = createdDate;

                // When both hunger and health are zero or below, hunger is reported as the cause.
                if (hunger <= 0)
                    AppUtils.handleDeath(this, getString(R.string.text_hunger));
                else if (health <= 0)
                    AppUtils.handleDeath(this, getString(R.string.text_health));

                // Saves the reset profile so that the next load starts from it.
                savePlayerState();
            } else if (hunger <= 30) {
                // Example: with hunger 25 and health 10, only the low-hunger toast is shown.
                AppUtils.showToast(this, Toast.LENGTH_SHORT, 6, getString(R.string.text_toast_low_hunger));
            } else if (health <= 30) {
                AppUtils.showToast(this, Toast.LENGTH_SHORT, 6, getString(R.string.text_toast_low_health));
            }
        }
        else if (bank >= Long.parseLong(skillPrice)) {
            // The bank has enough but cash does not, so a different toast is shown than when
            // neither covers the price.
            AppUtils.showToast(this, Toast.LENGTH_SHORT, 2, getString(R.string.text_toast_bank));
        } else {
            AppUtils.showToast(this, Toast.LENGTH_SHORT, 3, getString(R.string.text_toast_cash));
        }
    }

    // Long clicks on list items are consumed and do nothing.
    public static boolean consumeLongClick(AdapterView parent, View view, int position, long id) {
        // The signature matches AdapterView.OnItemLongClickListener.onItemLongClick, so it can be
        // used as a method reference.
        return true;
    }

}
