/*
 * Main menu screen that keeps a player profile, a sound flag and a best score in shared
 * preferences and drives Google Play Games sign-in through to Firebase authentication. onStart
 * reloads the preferences, then either shows the sign-in dialog or passes the current Firebase
 * user to handleUser. A sign-in goes from signIn through onActivityResult, firebaseAuthWithGoogle
 * and onSignInTaskComplete to handleUser, which records the identity, unlocks achievements,
 * submits the score and saves. The menu buttons read the shared signedIn, soundEnabled and
 * playerData fields to decide whether to open a screen or ask for sign-in.
 */
package com.ralladex.homeless;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PlayGamesAuthCredential;
import com.google.gson.Gson;
import com.ralladex.homeless.activities.GameActivity;
import com.ralladex.homeless.activities.SavedGamesActivity;
import com.ralladex.homeless.activities.SettingsActivity;
import app.data.UserProfile;
import app.util.AppUtils;

import java.util.Objects;

public class MainActivity extends AppCompatActivity {
    //region Variables
    public final String TAG = MainActivity.class.getSimpleName();
    /**
     * Built in onCreate from the games sign-in options; signIn launches its intent and signOut
     * signs it out, so neither may run before onCreate.
     */
    public GoogleSignInClient signInClient;
    public AlertDialog.Builder signInDialogBuilder;

    /**
     * Replaced on every loadPreferences call and written back as JSON by savePreferences;
     * handleUser copies the resolved identity into it.
     */
    public UserProfile playerData;
    public boolean soundEnabled;
    /**
     * Highest cash plus bank total submitted so far, persisted with the profile so a later, lower
     * total is not sent to the leaderboard again.
     */
    public long bestScore;
    public Bundle analyticsBundle;

    public String playerId, playerName;
    /**
     * Set only by handleUser; the leaderboard, achievements and saved games buttons check it
     * before opening their screens.
     */
    public boolean signedIn;
    public FirebaseAuth firebaseAuth;
    public FirebaseAnalytics firebaseAnalytics;

    public Button playButton, leaderboardButton, achievementsButton, savedGamesButton;
    public ImageButton soundOnButton, soundOffButton;
    /**
     * Holds one click sound at a time; playClickSound releases the previous player before making a
     * new one, and onDestroy releases the last.
     */
    public MediaPlayer soundPlayer = null;
    //endregion

    //region Interfaces
    /** Sign In Dialog */

    public void showSignInDialog(){
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        // The inflated dialog_sign_in view supplies the title, info text and both buttons used
        // below.
        View dialogView = inflater.inflate(R.layout.dialog_sign_in, findViewById(R.id.layout_sign_in));

        TextView textTitle = dialogView.findViewById(R.id.text_title);
        textTitle.setTypeface(AppUtils.loadTypeface(this,1));

        TextView textInfo = dialogView.findViewById(R.id.text_info);
        textInfo.setTypeface(AppUtils.loadTypeface(this,1));

        signInDialogBuilder = new AlertDialog.Builder(this);
        // With cancel turned off, back and outside taps do not close the dialog, so only the
        // Cancel and Sign In buttons dismiss it.
        signInDialogBuilder.setCancelable(false);
        signInDialogBuilder.setView(dialogView);

        // The dialog is created before the listeners are attached so both lambdas can capture it
        // and dismiss it.
        AlertDialog alertDialog = signInDialogBuilder.create();

        Button buttonCancel = dialogView.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(view -> {
            alertDialog.dismiss();
            playClickSound();
        });

        Button buttonSignIn = dialogView.findViewById(R.id.button_sign_in);
        buttonSignIn.setOnClickListener(view -> {
            alertDialog.dismiss();
            playClickSound();

            // Called after dismissing, so the sign-in screen is not opened on top of this dialog.
            signIn();
        });

        alertDialog.show();
    }
    //endregion

    //region Methods
    public void handleUser(FirebaseUser currentUser) {
        // A null user, as passed after a failed sign-in or a sign-out, clears the identity to an
        // empty id and the unknown-player name.
        if(currentUser == null){
            playerId = "";
            playerName = getString(R.string.text_unknown);
            signedIn = false;
        }
        else {
            // A profile already marked logged in keeps its stored id and name, so the Firebase
            // user's values are used only on the first successful sign-in.
            if(playerData.loggedIn){
                playerId = playerData.userId;
                playerName = playerData.userName;
                signedIn = playerData.loggedIn;
            }
            else {
                playerId = currentUser.getUid();
                playerName = currentUser.getDisplayName();
                signedIn = true;
            }
        }

        // The resolved values are written back so the saved profile and the fields always agree
        // after this method.
        playerData.userId = playerId;
        playerData.userName = playerName;
        playerData.loggedIn = signedIn;

        if (playerData.loggedIn){
            Log.e(TAG, getString(R.string.text_sign_in_successful));

            AppUtils.loadAchievements(this);
            submitAchievements();

            if(playerData != null && playerData.loggedIn){
                GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);

                // The score is the player's cash plus bank, for example 120 cash and 30 bank gives
                // 150.
                long tempScore = playerData.cash + playerData.bank;

                // Submits only a nonzero total strictly above bestScore; with bestScore 150, a
                // total of 150 is logged as too low and nothing is sent.
                if((tempScore != 0) && (tempScore > bestScore)){
                    bestScore = tempScore;

                    // The total is scaled before submission, so a total of 150 is sent as
                    // 150000000.
                    long scoreToSubmit = tempScore*1000000;

                    // Submits the score to the leaderboard through the games API client
                    Games.getLeaderboardsClient(this, account)
                            .submitScore(getString(R.string.leaderboard_id), scoreToSubmit);

                    Log.d(TAG,"Your Score submitted to Leaderboard: " + scoreToSubmit);
                }
                else {
                    Log.d(TAG,"Your Score is too low: " + tempScore);
                }

                savePreferences();
            }
        }
        else {
            Log.e(TAG, getString(R.string.text_sign_in_failed));
        }

        // Saving on every path means a cleared, logged-out profile is persisted as well as a
        // signed-in one.
        savePreferences();
        Log.e(TAG,playerData.toString());
    }

    /**
     * Relies on the achievement flags in AppUtils; handleUser calls AppUtils.loadAchievements just
     * before this, and each set flag unlocks the achievement id with the same number.
     */
    private void submitAchievements(){
        if(playerData == null || !playerData.loggedIn){
            return;
        }

        // Uses the last Google account signed in on this device for every unlock call below.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);

        if(AppUtils.achievement01){
            Games.getAchievementsClient(this,account)
                    .unlock(getString(R.string.achievement_id_01));
        }

        if(AppUtils.achievement02){
            Games.getAchievementsClient(this,account)
                    .unlock(getString(R.string.achievement_id_02));
        }

        if(AppUtils.achievement03){
            Games.getAchievementsClient(this,account)
                    .unlock(getString(R.string.achievement_id_03));
        }

        if(AppUtils.achievement04){
            Games.getAchievementsClient(this,account)
                    .unlock(getString(R.string.achievement_id_04));
        }

        if(AppUtils.achievement05){
            Games.getAchievementsClient(this,account)
                    .unlock(getString(R.string.achievement_id_05));
        }

        if(AppUtils.achievement06){
            Games.getAchievementsClient(this,account)
                    .unlock(getString(R.string.achievement_id_06));
        }

        if(AppUtils.achievement07){
            Games.getAchievementsClient(this,account)
                    .unlock(getString(R.string.achievement_id_07));
        }

        if(AppUtils.achievement08){
            Games.getAchievementsClient(this,account)
                    .unlock(getString(R.string.achievement_id_08));
        }

        if(AppUtils.achievement09){
            Games.getAchievementsClient(this,account)
                    .unlock(getString(R.string.achievement_id_09));
        }

        if(AppUtils.achievement10){
            Games.getAchievementsClient(this,account)
                    .unlock(getString(R.string.achievement_id_10));
        }

        if(AppUtils.achievement11){
            Games.getAchievementsClient(this,account)
                    .unlock(getString(R.string.achievement_id_11));
        }

        if(AppUtils.achievement12){
            Games.getAchievementsClient(this,account)
                    .unlock(getString(R.string.achievement_id_12));
        }
    }

    /**
     * The profile, sound flag and score are written under three fixed keys that loadPreferences
     * reads back.
     */
    public void savePreferences(){
        SharedPreferences.Editor  preferencesEditor = getApplicationContext()
                .getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE).edit();

        if (playerData != null) {
            preferencesEditor.putString("packageName.SP_USER", new Gson().toJson(playerData));
        } else {
            // With no profile loaded, a default profile is saved so the next load still finds
            // valid JSON.
            preferencesEditor.putString("packageName.SP_USER", new Gson().toJson(new UserProfile()));
        }

        preferencesEditor.putBoolean("packageName.SP_SOUND", soundEnabled);
        preferencesEditor.putLong("packageName.SP_SCORE", bestScore);

        // apply queues the write in the background, so the new values are in memory at once but
        // may reach disk later.
        preferencesEditor.apply();
    }

    public void loadPreferences(){
        SharedPreferences sharedPreferences = getApplicationContext()
                .getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);

        // A missing key returns the empty string, which the check below turns into a new default
        // profile.
        String json = sharedPreferences.getString("packageName.SP_USER","");

        playerData =
                !json.equals("") ?
                        new Gson().fromJson(json, UserProfile.class) : new UserProfile();

        // With no saved values, sound starts on and the best score starts at 0.
        soundEnabled = sharedPreferences.getBoolean("packageName.SP_SOUND", true);

        bestScore = sharedPreferences.getLong("packageName.SP_SCORE", 0L);
    }

    /**
     * Toggles the account: a profile that is not logged in starts the Google sign-in screen, and a
     * logged-in one is signed out.
     */
    public final void signIn() {

        if (playerData != null && !playerData.loggedIn) {
            Intent signInIntent = signInClient.getSignInIntent();
            // Request code 9003 routes the sign-in screen's result to the matching case in
            // onActivityResult.
            startActivityForResult(signInIntent, 9003);
        } else {
            signOut();
        }
    }

    public final void signOut() {
        // Signs out of Firebase first, then the Google client; once the client finishes,
        // handleUser(null) clears the profile and saves it.
        if (playerData != null && playerData.loggedIn) {
            firebaseAuth.signOut();
            signInClient.signOut()
                    .addOnCompleteListener(this, task -> {
                        Log.e(TAG, getString(R.string.text_sign_out_successful));
                        handleUser(null);
                    });
        } else {
            signIn();
        }
    }

    public final void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "onFireBaseAuth: " + acct.getId());

        // The server auth code is present because onCreate requested one; if it is missing,
        // requireNonNull throws, and the catch around this call in onActivityResult then calls
        // handleUser(null).
        PlayGamesAuthCredential credential = new PlayGamesAuthCredential(
                Objects.requireNonNull(
                        acct.getServerAuthCode()));

        // The result arrives asynchronously on this activity and is handled by
        // onSignInTaskComplete.
        firebaseAuth.signInWithCredential(credential)
                .addOnCompleteListener(this, this::onSignInTaskComplete);
    }

    /**
     * On success the newly signed-in Firebase user is passed to handleUser and a toast confirms
     * it; on failure handleUser(null) resets the profile.
     */
    public void onSignInTaskComplete(Task task){
        if (task.isSuccessful()) {
            Log.e(TAG, getString(R.string.text_sign_in_successful));

            FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();

            AppUtils.showToast(this, Toast.LENGTH_LONG, 0,
                    getString(R.string.text_sign_in_successful));

            handleUser(firebaseUser);
        } else {
            Log.e(TAG, getString(R.string.text_sign_in_failed));

            handleUser(null);
        }
    }

    /**
     * Does nothing while sound is off; otherwise the previous player is reset and released so each
     * click holds only one player.
     */
    public void playClickSound(){
        if(soundEnabled){
            if(soundPlayer != null){
                soundPlayer.reset();
                soundPlayer.release();
            }

            soundPlayer = MediaPlayer.create(this, R.raw.sfx_click);

            // MediaPlayer.create returns null when the sound cannot be prepared, in which case no
            // sound plays.
            if(soundPlayer != null)
                soundPlayer.start();
        }
    }
    //endregion

    //region Overrides
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");

        //GMS
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        firebaseAuth = FirebaseAuth.getInstance();

        setContentView(R.layout.activity_main);

        // Sign-in options built from the defaults with the web client id and the games scopes
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestServerAuthCode(getString(R.string.default_web_client_id))
                .requestScopes(Games.SCOPE_GAMES)
                .requestScopes(Games.SCOPE_GAMES_LITE)
                .build();

        // The client keeps the server auth code and games scopes that firebaseAuthWithGoogle and
        // the games clients rely on.
        signInClient = GoogleSignIn.getClient(this, gso);

        //Preferences
        loadPreferences();

        //UI
        playButton = findViewById(R.id.button_play);
        leaderboardButton = findViewById(R.id.button_leaderboard);
        achievementsButton = findViewById(R.id.button_achievements);
        savedGamesButton = findViewById(R.id.button_saved_games);

        // Every menu button gets the same custom typeface from AppUtils.
        playButton.setTypeface(AppUtils.loadTypeface(this,1));
        leaderboardButton.setTypeface(AppUtils.loadTypeface(this,1));
        achievementsButton.setTypeface(AppUtils.loadTypeface(this,1));
        savedGamesButton.setTypeface(AppUtils.loadTypeface(this,1));

        soundOnButton = findViewById(R.id.button_sound_on);
        soundOffButton = findViewById(R.id.button_sound_off);
        // Uses soundEnabled, already loaded from preferences, so exactly one of the two sound
        // buttons is shown.
        soundOnButton.setVisibility(soundEnabled ? View.VISIBLE : View.GONE);
        soundOffButton.setVisibility(soundEnabled ? View.GONE : View.VISIBLE);

        //region AdMob
        OnInitializationCompleteListener initializationListener =
                initializationStatus -> Log.e(TAG, "AdMob Loaded");

        // Ad initialization only logs on completion; nothing here waits for it.
        MobileAds.initialize(this, initializationListener);
        //endregion
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's home arrow is treated like the back key, which finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed(){
        finish();
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
        // Releases the click sound player so it does not outlive the activity.
        if(soundPlayer != null)
            soundPlayer.release();
    }

    @Override
    public void onResume(){
        super.onResume();

        // A new bundle is built on each resume and sends a select-item event with this class's
        // name as both item id and content type.
        analyticsBundle = new Bundle();
        analyticsBundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        analyticsBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, TAG);

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, analyticsBundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart");

        // Reloads on every start, so the profile, sound flag and score match what was last saved
        // before choosing between the dialog and handleUser.
        loadPreferences();

        // A profile that is not logged in gets the sign-in dialog; a logged-in one is refreshed
        // from the current Firebase user.
        if(playerData != null && !playerData.loggedIn){
            showSignInDialog();
        }
        else {
            FirebaseUser currentUser = firebaseAuth.getCurrentUser();
            handleUser(currentUser);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The outer catch only prints the stack trace, so a failure while handling any result
        // leaves the fields unchanged.
        try {
            switch (requestCode) {
                // Google sign-in
                case 9003:
                    // Case 9003 answers the sign-in screen started by signIn.
                    GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);

                    // On success the account goes on to Firebase; if that throws, for example on a
                    // missing server auth code, the profile is reset.
                    if (result.isSuccess()) {
                        try {
                            GoogleSignInAccount account = result.getSignInAccount();

                            firebaseAuthWithGoogle(account);
                        } catch (Exception exception) {
                            handleUser(null);
                        }
                    } else {
                        // On failure the status message is logged, or a standard failure text when
                        // the message is empty, and the profile is reset.
                        String message = result.getStatus().getStatusMessage();

                        if (message == null || message.isEmpty()) {
                            message = getString(R.string.text_sign_in_failed);
                        }

                        Log.e(TAG, message);

                        handleUser(null);
                    }
                    break;

                // Leaderboard and achievements screens
                case 9004:
                case 9005:
                    // The games screen asks for a reconnect
                    if (resultCode == 10001) {
                        signOut();
                    }
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    //endregion

    //region UI Events
    public void onSignin(View view) {
        // Same toggle as signIn, so this button signs out when the player is already logged in.
        signIn();
    }

    /**
     * Opens the game screen whether or not the player is signed in.
     */
    public void onPlay(View view) {
        playClickSound();

        Intent intent = new Intent(MainActivity.this, GameActivity.class);
        startActivity(intent);
    }

    public void onLeaderboard(View view) {
        playClickSound();

        // A signed-in player gets the leaderboard screen, opened with request code 9004 once its
        // intent is ready; otherwise the sign-in dialog is shown.
        if(signedIn){
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);

            // Requests the leaderboard screen intent and opens it
            Games.getLeaderboardsClient(this, account)
                    .getLeaderboardIntent(getString(R.string.leaderboard_id))
                    .addOnSuccessListener(intent -> startActivityForResult(intent, 9004));
        }
        else {
            showSignInDialog();
        }
    }

    public void onAchievements(View view) {
        playClickSound();

        // Same as the leaderboard, with the achievements screen opened under request code 9005.
        if(signedIn){
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);

            // Requests the achievements screen intent and opens it
            Games.getAchievementsClient(this, account)
                    .getAchievementsIntent()
                    .addOnSuccessListener(intent -> startActivityForResult(intent, 9005));
        }
        else {
            showSignInDialog();
        }
    }

    public void onSavedGames(View view) {
        playClickSound();

        // Saved games are only reachable after sign-in; otherwise the sign-in dialog is shown.
        if(signedIn){
            Intent intent = new Intent(MainActivity.this, SavedGamesActivity.class);
            startActivity(intent);
        }
        else {
            showSignInDialog();
        }
    }

    public void onSettings(View view) {
        Intent intent = new Intent(MainActivity.this, SettingsActivity.class);
        startActivity(intent);
    }

    public void onSound(View view) {
        // Switches the flag and swaps which sound button is visible; the click sound plays only
        // when turning sound on, after the flag is set so playClickSound does not skip it.
        if(soundEnabled){
            soundEnabled = false;
            soundOnButton.setVisibility(View.GONE);
            soundOffButton.setVisibility(View.VISIBLE);
        }
        else {
            soundEnabled = true;
            playClickSound();
            soundOnButton.setVisibility(View.VISIBLE);
            soundOffButton.setVisibility(View.GONE);
        }

        // The new sound setting is saved at once so the next loadPreferences in onStart keeps it.
        savePreferences();
    }
    //endregion
}
