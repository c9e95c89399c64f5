/*
 * Runs the game's settings screen: the public on...(View) handlers take taps, and most of them
 * play a click sound before they open another screen, show a dialog, toggle autosave or upload the
 * profile to Firestore. The player's profile is stored as Gson JSON in SharedPreferences;
 * loadUserData reads it into userProfile, and changes to that object persist only once
 * saveUserPrefs runs. Sign-in runs through the Play Games sign-in intent, then onActivityResult,
 * then a Firebase credential exchange, and every outcome ends in updateUserState. updateUserState
 * sets the loggedIn flag, which gates autosave, cloud saving and the saved-games list. Banner and
 * interstitial ads are set up on creation and again on each resume.
 */
package com.ralladex.homeless.activities;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import com.google.android.gms.auth.api.signin.GoogleSignIn;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.data.UserProfile;
import app.util.AppUtils;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PlayGamesAuthCredential;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.ralladex.homeless.R;
import com.ralladex.homeless.activities.settings.UnlockablesActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SettingsActivity extends AppCompatActivity {

    /**
     * Used both as the log tag and as the item id and content type of the screen-view analytics
     * event.
     */
    public final String TAG = SettingsActivity.class.getSimpleName();

    /**
     * Reused by the screen-view event and both ad-click events; each of them replaces it with a
     * new Bundle before logging.
     */
    public Bundle eventBundle;
    public FirebaseAnalytics analytics;

    public FirebaseFirestore firestore;
    public FirebaseAuth auth;

    public ProgressDialog progressDialog;
    public AlertDialog.Builder dialogBuilder;

    public GoogleSignInClient signInClient;

    /**
     * Working copies of the signed-in identity; updateUserState sets them and then copies them
     * into userProfile.
     */
    public String userId, userName;
    /**
     * loggedIn is set only by updateUserState, not by loadUserData, so it keeps its value when
     * onResume reloads the profile. signInAsked stops onStart from opening the sign-in screen more
     * than once per instance.
     */
    public boolean loggedIn, signInAsked;
    public boolean soundEnabled;
    /**
     * Both flags are read from preferences by loadUserData, but saveUserPrefs writes back only
     * autosaveEnabled.
     */
    public boolean autosaveEnabled;

    public UserProfile userProfile;
    public AdView adView;
    public InterstitialAd interstitialAd;

    /**
     * Holds the last click sound so that the next click or onDestroy can release it.
     */
    public MediaPlayer sfxPlayer = null;

    public TextView shareAppText, rateAppText, saveGameText, loadGameText, unlockablesText, developerText;



    ///////////////////////////////////////////////////////////////////////////

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");

        analytics = FirebaseAnalytics.getInstance(this);
        firestore = FirebaseFirestore.getInstance();
        auth = FirebaseAuth.getInstance();

        setContentView(R.layout.activity_settings);

        // Games sign-in that also requests a server auth code, which firebaseAuthWithGoogle needs
        // to build the Play Games credential for Firebase.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestServerAuthCode(getString(R.string.default_web_client_id))
                .requestScopes(Games.SCOPE_GAMES)
                .requestScopes(Games.SCOPE_GAMES_LITE)
                .build();
        signInClient = GoogleSignIn.getClient(this, gso);

        // Must run before updateUserState, which reads and writes userProfile without a null
        // check.
        loadUserData();
        progressDialog = new ProgressDialog(this);

        shareAppText = findViewById(R.id.text_share_app);
        rateAppText = findViewById(R.id.text_rate_app);
        saveGameText = findViewById(R.id.text_save_game);
        loadGameText = findViewById(R.id.text_load_game);
        unlockablesText = findViewById(R.id.text_unlockables);
        developerText = findViewById(R.id.text_developer);

        shareAppText.setTypeface(AppUtils.loadTypeface(this, 1));
        rateAppText.setTypeface(AppUtils.loadTypeface(this, 1));
        saveGameText.setTypeface(AppUtils.loadTypeface(this, 1));
        loadGameText.setTypeface(AppUtils.loadTypeface(this, 1));
        unlockablesText.setTypeface(AppUtils.loadTypeface(this, 1));
        developerText.setTypeface(AppUtils.loadTypeface(this, 1));

        // Syncs the profile with any Firebase session that already exists, then saves it, before
        // onStart decides whether to prompt for sign-in.
        updateUserState(auth.getCurrentUser());

        String adID = getString(R.string.admob_app_id);
        MobileAds.initialize(this, adID);
        setupAdBanner();
        setupInterstitial();

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.d(TAG, "onStart");
        // Asked once per screen: onStart runs again when the sign-in screen returns, before its result
        if(userProfile != null && !userProfile.loggedIn && !signInAsked) {
            signInAsked = true;
            signIn();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Reloads the profile so that changes saved by screens opened from here, such as the
        // saved-games list, are visible on return.
        loadUserData();
        if(adView != null) adView.resume();
        setupAdBanner();
        setupInterstitial();

        eventBundle = new Bundle();
        eventBundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        eventBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, TAG);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, eventBundle);
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.d(TAG, "onPause");
        if(adView != null) adView.pause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(TAG, "onDestroy");
        if(adView != null) adView.destroy();
        if(sfxPlayer != null) sfxPlayer.release();
    }

    @Override
    public void onBackPressed() {
        // Just closes this screen; nothing is saved here, because each change is persisted when it
        // is made.
        finish();
    }

    ///////////////////////////////////////////////////////////////////////////

    public void onBack(View view) {
        // Click target for a back control in the layout; it behaves the same as the system back
        // key.
        onBackPressed();
    }

    ///////////////////////////////////////////////////////////////////////////

    public void onAutosave(View view) {
        playClickSound();
        // Signed-out players get the sign-in prompt and the flag stays unchanged. When signed in,
        // the flag flips (ON to OFF or OFF to ON) and is saved right away.
        if(loggedIn) {
            if (autosaveEnabled) {
                autosaveEnabled = false;
                AppUtils.showToast(this, Toast.LENGTH_LONG, 0, "Autosave: OFF");
            }
            else {
                autosaveEnabled = true;
                AppUtils.showToast(this, Toast.LENGTH_LONG, 0, "Autosave: ON");
            }
            saveUserPrefs();
        }
        else showSignInDialog();
    }

    public void onDeveloper(View view) {
        playClickSound();
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setIcon(R.drawable.img_developer);
        dialogBuilder.setTitle(getString(R.string.dialog_developer_title));
        dialogBuilder.setMessage(getString(R.string.dialog_developer_message));
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton(android.R.string.ok, (dialog, which) -> dialog.cancel());
        dialogBuilder.create().show();
    }

    public void onRate(View view) {
        playClickSound();
        AppUtils.openStorePage(this);
    }

    public void onShare(View view) {
        playClickSound();
        AppUtils.shareApp(this);
    }

    public void onSaveGame(View view) {
        playClickSound();
        // Cloud saves need a Firebase uid, because that uid is the Firestore document id.
        if(loggedIn) {
            progressDialog.setMessage(getString(R.string.text_saving_game));
            progressDialog.show();

            try {
                Map<String, Object> user = new HashMap<>();
                user.put("id", userProfile.userId );
                user.put("name", userProfile.userName );

                // The created date is stamped on every upload, so it records the time of the
                // latest save, not the first one.
                userProfile.createdDate = AppUtils.getCurrentDate();
                user.put("created", userProfile.createdDate);
                user.put("lodging", userProfile.lodging );
                user.put("transport", userProfile.transport );
                user.put("weapon", userProfile.weapon );
                user.put("education", userProfile.education );
                user.put("criminalskills", userProfile.criminalSkills );
                user.put("specialskills", userProfile.specialSkills );
                user.put("age", userProfile.age );
                user.put("hunger", userProfile.hunger );
                user.put("health", userProfile.health );
                user.put("cash", userProfile.cash );
                user.put("bank", userProfile.bank );
                user.put("basementdays", userProfile.rentBasementDays );
                user.put("apartmentdays", userProfile.rentApartmentDays );
                user.put("amount", userProfile.amount );
                user.put("interestdate", userProfile.interestDate );
                user.put("loggedin", userProfile.loggedIn );

                // set() replaces the whole document saved_games/<userId>, so each player keeps one
                // cloud save and a new save overwrites the last. The listeners run later on the
                // main thread, and each path, including the catch below, cancels the progress
                // dialog.
                firestore.collection("saved_games")
                        .document(userProfile.userId)
                        .set(user)
                        .addOnSuccessListener(result -> {
                            Log.e(TAG, getString(R.string.text_save_success));
                            AppUtils.showToast(this, Toast.LENGTH_LONG, 0, getString(R.string.text_save_success));
                            progressDialog.cancel();
                        })
                        .addOnFailureListener(e -> {
                            e.printStackTrace();
                            Log.e(TAG, getString(R.string.text_save_failed));
                            AppUtils.showToast(this, Toast.LENGTH_LONG, 0, getString(R.string.text_save_failed));
                            progressDialog.cancel();
                        });
            }
            catch (Exception e) {
                e.printStackTrace();
                Log.e(TAG, getString(R.string.text_save_failed));
                AppUtils.showToast(this, Toast.LENGTH_LONG, 0, getString(R.string.text_save_failed));
                progressDialog.cancel();
            }
        }
        else showSignInDialog();
    }

    public void onShowSaves(View view) {
        playClickSound();
        // The list of saves is only offered to signed-in players, which matches the cloud save
        // above.
        if(loggedIn) startActivity(new Intent(this, SavedGamesActivity.class));
        else showSignInDialog();
    }

    public void onUnlockables(View view) {
        playClickSound();
        // Unlockables need no account, so this handler skips the loggedIn check.
        startActivity(new Intent(this, UnlockablesActivity.class));
    }

    ///////////////////////////////////////////////////////////////////////////

    public void setupAdBanner() {
        // The banner stays in the layout; the listener shows it on load and removes it from the
        // layout (GONE) on failure, so an empty ad frame is never left taking space.
        adView = findViewById(R.id.ad_view);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e(TAG, "AdMob Banner Ad Loaded");
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG, "AdMob Banner Ad Failed To Load: " + errorCode);
                adView.setVisibility(View.GONE);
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

            @Override
            public void onAdLeftApplication() {
                Log.d(TAG, "AdMob Banner Ad Left Application");
            }

            @Override
            public void onAdClosed() {
                Log.d(TAG, "AdMob Banner Ad Closed");
            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public void setupInterstitial() {
        // A new InterstitialAd is built on each call, from both onCreate and onResume, and the
        // field points to the newest one.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                Log.d(TAG, "Interstitial Ad Closed");
                // Starts loading the next ad as soon as one closes, so another can be shown later
                // without waiting.
                interstitialAd.loadAd(new AdRequest.Builder().build());
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.d(TAG, "Interstitial Ad Failed To Load: " + errorCode);
            }

            @Override
            public void onAdLeftApplication() {
                Log.d(TAG, "Interstitial Ad Left Application");
            }

            @Override
            public void onAdOpened() {
                Log.d(TAG, "Interstitial Ad Opened");
            }

            @Override
            public void onAdLoaded() {
                Log.d(TAG, "Interstitial Ad Loaded");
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

        // Starts loading only when this instance has neither loaded an ad nor begun loading one.
        if(!interstitialAd.isLoaded() && !interstitialAd.isLoading()) interstitialAd.loadAd(new AdRequest.Builder().build());
    }

    public void loadUserData() {

        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(
                getString(R.string.preference_file_key), MODE_PRIVATE);

        // With no stored profile the empty default is returned and a fresh UserProfile is built;
        // otherwise the JSON is parsed back into the saved profile.
        String json = sharedPref.getString("packageName.SP_USER", "");
        userProfile = !json.equals("") ? new Gson().fromJson(json, UserProfile.class) : new UserProfile();

        // Both flags default to true when they have never been stored.
        soundEnabled = sharedPref.getBoolean("packageName.SP_SOUND", true);
        autosaveEnabled = sharedPref.getBoolean("packageName.SP_AUTOSAVE", true);
    }

    ///////////////////////////////////////////////////////////////////////////


    public void saveUserPrefs() {
        SharedPreferences sharedPref = getApplicationContext().getSharedPreferences(
                getString(R.string.preference_file_key), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        // The profile is written as a whole JSON string, and a blank profile is written when none
        // is loaded. apply() saves in the background and does not report failure.
        editor.putString("packageName.SP_USER", userProfile != null ? new Gson().toJson(userProfile) : new Gson().toJson(new UserProfile()));
        editor.putBoolean("packageName.SP_AUTOSAVE", autosaveEnabled);
        editor.apply();
    }

    /**
     * Three cases: no Firebase user resets the identity to an empty id, the unknown-name text and
     * signed out. A Firebase user with a signed-out profile adopts that user's uid and display
     * name. A Firebase user with a signed-in profile keeps the stored identity. In every case the
     * result is copied into userProfile and saved.
     */
    public void updateUserState(FirebaseUser user) {
        if(user == null) {
            userId = "";
            userName = getString(R.string.text_unknown);
            loggedIn = false;
        }
        else {
            if(!userProfile.loggedIn) {
                userId = user.getUid();
                userName = user.getDisplayName();
                loggedIn = true;
            }
            else {
                // Keep the identity already stored in the profile
                userId = userProfile.userId;
                userName = userProfile.userName;
                loggedIn = userProfile.loggedIn;
            }
        }
        userProfile.userId = userId;
        userProfile.userName = userName;
        userProfile.loggedIn = loggedIn;
        saveUserPrefs();
        Log.e(TAG, userProfile.toString());
    }

    ///////////////////////////////////////////////////////////////////////////

    public final void signIn() {
        // Acts as a toggle: a signed-out profile launches the sign-in screen, and a signed-in one
        // is signed out instead. Request code 9003 ties the result to the first case in
        // onActivityResult.
        if(userProfile != null && !userProfile.loggedIn) {
            Intent loginIntent = signInClient.getSignInIntent();
            startActivityForResult(loginIntent, 9003);
        }
        else signOut();
    }

    public final void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "onFireBaseAuth: " + acct.getId());
        // Throws if the account carries no server auth code; onActivityResult catches that and
        // resets the state to signed out.
        String serverAuthCode = Objects.requireNonNull(acct.getServerAuthCode());
        PlayGamesAuthCredential credential = new PlayGamesAuthCredential(serverAuthCode);
        // Passing the activity limits the callback to this activity's lifetime; the task result
        // arrives in onFirebaseSignIn.
        auth.signInWithCredential(credential).addOnCompleteListener(this, this::onFirebaseSignIn);
    }

    public final void signOut() {
        // Does nothing unless the stored profile says the player is signed in.
        if(userProfile != null && userProfile.loggedIn) {
            // Firebase signs out at once, while the Google client signs out asynchronously; the
            // profile is cleared only when that second step completes.
            auth.signOut();
            signInClient.signOut().addOnCompleteListener(this, task -> {
                Log.e(TAG, getString(R.string.text_sign_out_successful));
                updateUserState(null);
            });
        }
    }

    public void onFirebaseSignIn(Task task) {
        // On success the current Firebase user is passed on, but updateUserState still keeps the
        // stored identity if the profile is already marked signed in.
        if(task.isSuccessful()) {
            Log.e(TAG, getString(R.string.text_sign_in_successful));
            updateUserState(auth.getCurrentUser());
        }
        else {
            Log.e(TAG, getString(R.string.text_sign_in_failed));
            updateUserState(null);
        }
    }

    public void showSignInDialog() {
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_sign_in, findViewById(R.id.layout_sign_in));

        TextView title = dialogView.findViewById(R.id.text_title);
        title.setTypeface(AppUtils.loadTypeface(this, 1));

        TextView info = dialogView.findViewById(R.id.text_info);
        info.setTypeface(AppUtils.loadTypeface(this, 1));

        dialogBuilder = new AlertDialog.Builder(this);
        // The dialog is not cancelable, so back or an outside tap will not close it; only the two
        // buttons do.
        dialogBuilder.setCancelable(false);
        dialogBuilder.setView(dialogView);
        AlertDialog alertDialog = dialogBuilder.create();

        dialogView.findViewById(R.id.button_cancel).setOnClickListener(view -> alertDialog.dismiss());
        dialogView.findViewById(R.id.button_sign_in).setOnClickListener(view -> {
            // Dismissed first so that the dialog does not stay behind the sign-in screen that
            // signIn opens.
            alertDialog.dismiss();
            signIn();
        });

        alertDialog.show();
    }


    public void playClickSound() {
        if(soundEnabled) {
            // Releases the previous player before creating a new one, so rapid taps never keep
            // more than one player alive.
            if (sfxPlayer != null) {
                sfxPlayer.reset();
                sfxPlayer.release();
            }
            sfxPlayer = MediaPlayer.create(this, R.raw.sfx_click);
            // MediaPlayer.create returns null when the sound cannot be loaded; in that case the
            // click is silent and no error is raised.
            if(sfxPlayer != null) sfxPlayer.start();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action-bar up button behaves like back and closes the screen.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            switch(requestCode) {
                case 9003:
                    // data can be null if the sign-in screen was dismissed; any exception from
                    // here is caught by the outer try and only printed.
                    GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                    if(result.isSuccess()) {
                        try {
                            GoogleSignInAccount acct = result.getSignInAccount();
                            firebaseAuthWithGoogle(acct);
                        }
                        catch(Exception e) {
                            Log.e(TAG, getString(R.string.text_sign_in_failed) + "|" + e.toString());
                            updateUserState(null);
                        }
                    }
                    else {
                        String message = result.getStatus().getStatusMessage();
                        // Uses the status message when one is given; otherwise it falls back to
                        // the generic sign-in-failed text.
                        String statusMessage = (message == null || message.isEmpty()) ? getString(R.string.text_sign_in_failed) : message;
                        Log.e(TAG, statusMessage);
                        updateUserState(null);
                    }
                    break;

                case 9004:
                case 9005:
                    // Result code 10001 from these requests signs the user out.
                    if (resultCode == 10001) signOut();
                    break;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
