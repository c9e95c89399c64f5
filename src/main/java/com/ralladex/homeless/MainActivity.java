package com.ralladex.homeless;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import a.u.t;

import android.accounts.Account;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import b.d.b.b.e.m.g_2;
import b.d.b.b.i.c_2;
import b.d.b.b.j.a.qb2;
import b.d.b.b.j.l.k;
import b.d.b.b.j.l.m;
import b.d.b.b.p.f0;
import b.d.b.b.p.i;
import b.d.d.l.d0.b0;
import b.d.d.l.o;
import b.d.d.l.z;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.Scope;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.gson.Gson;
import com.ralladex.homeless.activities.GameActivity;
import com.ralladex.homeless.activities.SavedGamesActivity;
import com.ralladex.homeless.activities.SettingsActivity;
import app.data.UserProfile;
import com.ralladex.homeless.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;

public class MainActivity extends AppCompatActivity {
    //region Variables
    public final String TAG = MainActivity.class.getSimpleName();
    public b.d.b.b.b.a.d.b_2 signInClient;
    public AlertDialog.Builder signInDialogBuilder;

    public UserProfile playerData;
    public boolean soundEnabled;
    public long bestScore;
    public Bundle analyticsBundle;

    public String playerId, playerName;
    public boolean signedIn;
    public FirebaseAuth firebaseAuth;
    public FirebaseAnalytics firebaseAnalytics;

    public Button playButton, leaderboardButton, achievementsButton, savedGamesButton;
    public ImageButton soundOnButton, soundOffButton;
    public MediaPlayer soundPlayer = null;
    //endregion

    //region Interfaces
    /** Sign In Dialog */

    public void showSignInDialog(){
        LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_sign_in, (ViewGroup) findViewById(R.id.layout_sign_in));

        TextView textTitle = dialogView.findViewById(R.id.text_title);
        textTitle.setTypeface(AppUtils.loadTypeface(this,1));

        TextView textInfo = dialogView.findViewById(R.id.text_info);
        textInfo.setTypeface(AppUtils.loadTypeface(this,1));

        signInDialogBuilder = new AlertDialog.Builder(this);
        signInDialogBuilder.setCancelable(false);
        signInDialogBuilder.setView(dialogView);

        AlertDialog alertDialog = signInDialogBuilder.create();

        Button buttonCancel = dialogView.findViewById(R.id.button_cancel);
        buttonCancel.setOnClickListener(viewb -> {
            alertDialog.dismiss();
            playClickSound();
        });

        Button buttonSignIn = dialogView.findViewById(R.id.button_sign_in);
        buttonSignIn.setOnClickListener(viewb -> {
            alertDialog.dismiss();
            playClickSound();

            signIn();
        });

        alertDialog.show();
    }
    //endregion

    //region Methods
    public void handleUser(o currentUser) {
        if(currentUser == null){
            playerId = "";
            playerName = getString(R.string.text_unknown);
            signedIn = false;
        }
        else {
            if(playerData.loggedIn){
                playerId = playerData.userId;
                playerName = playerData.userName;
                signedIn = playerData.loggedIn;
            }
            else {
                playerId = ((b0) currentUser).c.b;
                playerName = ((b0) currentUser).c.d;
                signedIn = true;
            }
        }

        playerData.userId = playerId;
        playerData.userName = playerName;
        playerData.loggedIn = signedIn;

        if (playerData.loggedIn){
            Log.e(TAG, getString(R.string.text_sign_in_successful));

            AppUtils.loadAchievements(this);
            submitAchievements();

            if(playerData != null && playerData.loggedIn){
                GoogleSignInAccount account = t.L(this);

                long tempScore = playerData.cash + playerData.bank;

                if((tempScore != 0) && (tempScore > bestScore)){
                    bestScore = tempScore;

                    long scoreToSubmit = tempScore*1000000;

                    // Submits the score to the leaderboard through the games API client
                    b.d.b.b.e.m.d_2 leaderboardsClient = c_2.b(this,account);
                    String leaderboardId = getString(R.string.leaderboard_id);
                    b.d.b.b.e.m.e_2 apiClient = leaderboardsClient.g;
                    g_2 submitResult = apiClient.h(
                            new b.d.b.b.j.l.g_2(apiClient, leaderboardId, scoreToSubmit, null));
                    submitResult.b(new b.d.b.b.i.h.g_2(
                            b.d.b.b.i.d_2.j, submitResult, new i<>(), b.d.b.b.i.d_2.k));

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

        savePreferences();
        Log.e(TAG,playerData.toString());
    }

    private void submitAchievements(){
        if(playerData == null || !playerData.loggedIn){
            return;
        }

        GoogleSignInAccount account = t.L(this);

        if(AppUtils.achievement01){
            c_2.a(this,account)
                    .i(getString(R.string.achievement_id_01));
        }

        if(AppUtils.achievement02){
            c_2.a(this,account)
                    .i(getString(R.string.achievement_id_02));
        }

        if(AppUtils.achievement03){
            c_2.a(this,account)
                    .i(getString(R.string.achievement_id_03));
        }

        if(AppUtils.achievement04){
            c_2.a(this,account)
                    .i(getString(R.string.achievement_id_04));
        }

        if(AppUtils.achievement05){
            c_2.a(this,account)
                    .i(getString(R.string.achievement_id_05));
        }

        if(AppUtils.achievement06){
            c_2.a(this,account)
                    .i(getString(R.string.achievement_id_06));
        }

        if(AppUtils.achievement07){
            c_2.a(this,account)
                    .i(getString(R.string.achievement_id_07));
        }

        if(AppUtils.achievement08){
            c_2.a(this,account)
                    .i(getString(R.string.achievement_id_08));
        }

        if(AppUtils.achievement09){
            c_2.a(this,account)
                    .i(getString(R.string.achievement_id_09));
        }

        if(AppUtils.achievement10){
            c_2.a(this,account)
                    .i(getString(R.string.achievement_id_10));
        }

        if(AppUtils.achievement11){
            c_2.a(this,account)
                    .i(getString(R.string.achievement_id_11));
        }

        if(AppUtils.achievement12){
            c_2.a(this,account)
                    .i(getString(R.string.achievement_id_12));
        }
    }

    public void savePreferences(){
        SharedPreferences.Editor  preferencesEditor = getApplicationContext()
                .getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE).edit();

        if (playerData != null) {
            preferencesEditor.putString("packageName.SP_USER", new Gson().toJson(playerData));
        } else {
            preferencesEditor.putString("packageName.SP_USER", new Gson().toJson(new UserProfile()));
        }

        preferencesEditor.putBoolean("packageName.SP_SOUND", soundEnabled);
        preferencesEditor.putLong("packageName.SP_SCORE", bestScore);

        preferencesEditor.apply();
    }

    public void loadPreferences(){
        SharedPreferences sharedPreferences = getApplicationContext()
                .getSharedPreferences(getString(R.string.preference_file_key), Context.MODE_PRIVATE);

        String json = sharedPreferences.getString("packageName.SP_USER","");

        playerData =
                !json.equals("") ?
                        new Gson().fromJson(json, UserProfile.class) : new UserProfile();

        soundEnabled = sharedPreferences.getBoolean("packageName.SP_SOUND", true);

        bestScore = sharedPreferences.getLong("packageName.SP_SCORE", 0L);
    }

    public final void signIn() {

        if (playerData != null && !playerData.loggedIn) {
            Intent signInIntent = signInClient.i();
            startActivityForResult(signInIntent, 9003);
        } else {
            signOut();
        }
    }

    public final void signOut() {
        if (playerData != null && playerData.loggedIn) {
            firebaseAuth.e();
            signInClient.j()
                    .b(this, task -> {
                        Log.e(TAG, getString(R.string.text_sign_out_successful));
                        handleUser(null);
                    });
        } else {
            signIn();
        }
    }

    public final void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        Log.d(TAG, "onFireBaseAuth: " + acct.c);

        z credential = new z(
                Objects.requireNonNull(
                        acct.h));

        firebaseAuth.d(credential)
                .b(this, this::onSignInTaskComplete);
    }

    public void onSignInTaskComplete(b.d.b.b.p.h_2 task){
        if (task.k()) {
            Log.e(TAG, getString(R.string.text_sign_in_successful));

            o firebaseUser = firebaseAuth.f;

            AppUtils.showToast(this, 1, 0,
                    getString(R.string.text_sign_in_successful));

            handleUser(firebaseUser);
        } else {
            Log.e(TAG, getString(R.string.text_sign_in_failed));

            handleUser(null);
        }
    }

    public void playClickSound(){
        if(soundEnabled){
            if(soundPlayer != null){
                soundPlayer.reset();
                soundPlayer.release();
            }

            soundPlayer = MediaPlayer.create(this, R.raw.sfx_click);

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
        GoogleSignInOptions defaultOptions = GoogleSignInOptions.q;
        new HashSet<>();
        new HashMap<>();
        t.m(defaultOptions);
        HashSet<Scope> scopes = new HashSet<>(defaultOptions.c);
        boolean idTokenRequested = defaultOptions.e;
        String serverClientId = defaultOptions.h;
        Account account = defaultOptions.d;
        String hostedDomain = defaultOptions.i;
        Map<Integer, b.d.b.b.b.a.d.d.a_2> extensions = GoogleSignInOptions.r1(defaultOptions.j);
        String logSessionId = defaultOptions.k;

        String webClientId = getString(R.string.default_web_client_id);
        t.i(webClientId);
        t.c(serverClientId == null || serverClientId.equals(webClientId), "two different server client ids provided");

        scopes.add(c_2.e);
        scopes.addAll(Arrays.asList(new Scope[0]));
        scopes.add(c_2.f);
        scopes.addAll(Arrays.asList(new Scope[0]));
        if (scopes.contains(GoogleSignInOptions.o) && scopes.contains(GoogleSignInOptions.n)) {
            scopes.remove(GoogleSignInOptions.n);
        }
        if (idTokenRequested && (account == null || !scopes.isEmpty())) {
            scopes.add(GoogleSignInOptions.m);
        }

        signInClient =
                t.J(this, new GoogleSignInOptions(3, new ArrayList<>(scopes), account, idTokenRequested,
                        true, false, webClientId, hostedDomain, extensions, logSessionId));

        //Preferences
        loadPreferences();

        //UI
        playButton = findViewById(R.id.button_play);
        leaderboardButton = findViewById(R.id.button_leaderboard);
        achievementsButton = findViewById(R.id.button_achievements);
        savedGamesButton = findViewById(R.id.button_saved_games);

        playButton.setTypeface(AppUtils.loadTypeface(this,1));
        leaderboardButton.setTypeface(AppUtils.loadTypeface(this,1));
        achievementsButton.setTypeface(AppUtils.loadTypeface(this,1));
        savedGamesButton.setTypeface(AppUtils.loadTypeface(this,1));

        soundOnButton = findViewById(R.id.button_sound_on);
        soundOffButton = findViewById(R.id.button_sound_off);

        //region AdMob
        b.d.b.b.a.u.c_2 initializationListener =
                initializationStatus -> Log.e(TAG, "AdMob Loaded");

        qb2.b().a(this, null, initializationListener);
        //endregion
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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
    public void onResume(){
        super.onResume();

        analyticsBundle = new Bundle();
        analyticsBundle.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        analyticsBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, TAG);

        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, analyticsBundle);
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e(TAG, "onStart");

        loadPreferences();

        if(playerData != null && !playerData.loggedIn){
            showSignInDialog();
        }
        else {
            o currentUser = firebaseAuth.f;
            handleUser(currentUser);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            switch (requestCode) {
                // Google sign-in
                case 9003:
                    b.d.b.b.b.a.d.c_2 result = b.d.b.b.b.a.d.d.h_2.a(data);

                    if (result.a()) {
                        try {
                            GoogleSignInAccount account = result.c;

                            firebaseAuthWithGoogle(account);
                        } catch (Exception exception) {
                            handleUser(null);
                        }
                    } else {
                        String message = result.b.d;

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
        signIn();
    }

    public void onPlay(View view) {
        playClickSound();

        Intent intent = new Intent(MainActivity.this, GameActivity.class);
        startActivity(intent);
    }

    public void onLeaderboard(View view) {
        playClickSound();

        if(signedIn){
            GoogleSignInAccount account = t.L(this);

            // Requests the leaderboard screen intent and opens it
            b.d.b.b.e.m.d_2 leaderboardsClient = c_2.b(this, account);
            b.d.b.b.p.h_2 intentTask =
                    leaderboardsClient.g(0, new b.d.b.b.i.m(getString(R.string.leaderboard_id)));
            b.d.b.b.p.e_2<Intent> onIntentReady =
                    intent -> startActivityForResult(intent, 9004);
            ((f0) intentTask).e(b.d.b.b.p.j.a, onIntentReady);
        }
        else {
            showSignInDialog();
        }
    }

    public void onAchievements(View view) {
        playClickSound();

        if(signedIn){
            GoogleSignInAccount account = t.L(this);

            // Requests the achievements screen intent and opens it
            b.d.b.b.e.m.d_2 achievementsClient = (k) c_2.a(this, account);
            b.d.b.b.e.m.m.s.a_2 callBuilder = b.d.b.b.e.m.m.s.a();
            callBuilder.a_5 = new b.d.b.b.j.l.d_2(m.a);
            b.d.b.b.p.h_2 intentTask = achievementsClient.g(0, callBuilder.a());
            b.d.b.b.p.e_2<Intent> onIntentReady =
                    intent -> startActivityForResult(intent, 9005);
            ((f0) intentTask).e(b.d.b.b.p.j.a, onIntentReady);
        }
        else {
            showSignInDialog();
        }
    }

    public void onSavedGames(View view) {
        playClickSound();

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
    }
    //endregion
}
