/*
 * Hosts the game's main tabbed screen. On creation it builds the Google sign-in client, reads the
 * stored profile and the sound and autosave flags, fills a ViewPager with one fragment per menu
 * label, and loads a banner ad and an interstitial ad. Sign-in goes from startSignIn to the
 * sign-in screen (request code 9003), then onActivityResult, firebaseAuthWithGoogle and
 * onSignInComplete, and each branch ends in updateUi, which merges the Firebase user into the
 * shared UserProfile and persists it. The fields user, signedIn, userId and userName are the state
 * these steps share with the save, load and autosave handlers. onResume reloads preferences and
 * refreshes the UI each time the screen returns, so the stored profile is what gets shown.
 */
package com.ralladex.homeless.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.ui.tabs.TabChangeListener;
import app.pager.TabPagerAdapter;
import app.screens.EarnFragment;
import app.screens.HomeFragment;
import app.screens.LearnFragment;
import app.screens.SettingsFragment;
import app.screens.ShopFragment;
import app.data.UserProfile;
import app.util.MenuItems;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.games.Games;
import com.google.android.gms.tasks.Task;
import com.google.android.material.tabs.TabLayout;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.PlayGamesAuthCredential;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.ralladex.homeless.R;
import com.ralladex.homeless.activities.home.HealthActivity;
import com.ralladex.homeless.activities.home.HungerActivity;
import com.ralladex.homeless.activities.settings.UnlockablesActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import static app.util.AppUtils.getCurrentDate;
import static app.util.AppUtils.loadTypeface;
import static app.util.AppUtils.openStorePage;
import static app.util.AppUtils.shareApp;
import static app.util.AppUtils.showToast;

@SuppressWarnings( {"ConstantConditions", "ResultOfMethodCallIgnored", "UnnecessaryReturnStatement"} )
public class GameActivity extends AppCompatActivity {
    
    
    // Used both as the log tag and as the analytics item id and content type in onResume.
    public final String tag = GameActivity.class.getSimpleName();
    
    public AlertDialog.Builder dialogBuilder;
    public ViewPager viewPager;
    
    public TextView nameText;
    public ImageView userImage;
    public Button signInButton;
    public Bundle analyticsBundle;
    public FirebaseFirestore database;
    public FirebaseAnalytics analytics;
    
    // Set only by updateUi; userId is empty and userName holds the unknown-user string while no
    // Firebase user is present.
    public String userId, userName;
    public int unusedCount;
    public int currentTab;
    
    public GoogleSignInClient signInClient;
    public FirebaseAuth auth;
    public ProgressDialog progressDialog;
    public TabLayout tabLayout;
    public TabPagerAdapter pagerAdapter;
    public UserProfile user;
    public MediaPlayer mediaPlayer = null;
    
    // signedIn matches user.loggedIn after every updateUi. signInAsked is not persisted, so it
    // only holds for this activity instance.
    public boolean signedIn, signInAsked;
    // Loaded in loadPreferences with a default of true and written back by savePreferences.
    public boolean autosaveEnabled, soundEnabled;
    
    public AdView adView;
    public InterstitialAd interstitialAd;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(tag, "onCreate");
        
        analytics = FirebaseAnalytics.getInstance(this);
        database = FirebaseFirestore.getInstance();
        auth = FirebaseAuth.getInstance();
        
        setContentView(R.layout.activity_game);
    
        // Request a server auth code for the web client and two additional scopes.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_GAMES_SIGN_IN)
                .requestServerAuthCode(getString(R.string.default_web_client_id))
                .requestScopes(Games.SCOPE_GAMES)
                .requestScopes(Games.SCOPE_GAMES_LITE)
                .build();
        // Build a GoogleSignInClient with the options specified by gso.
        signInClient = GoogleSignIn.getClient(this, gso);
        
        // Must run before any handler reads user, because loadPreferences is where user is first
        // assigned, either from storage or as a fresh profile.
        loadPreferences();
        progressDialog = new ProgressDialog(this);
        
        nameText = findViewById(R.id.text_name);
        userImage = findViewById(R.id.image_user);
        signInButton = findViewById(R.id.button_sign_in);
        
        nameText.setTypeface(loadTypeface(this, Typeface.BOLD));
        signInButton.setTypeface(loadTypeface(this, Typeface.BOLD));
        
        viewPager = findViewById(R.id.view_pager);
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), 5);
        
        // Adds one fragment per label, in label order, so tab index i below lines up with
        // MenuItems.icons[i].
        for (String menuItem : MenuItems.labels) {
            switch (menuItem) {
                case "Home":
                // "Home" shares its block with default, so a label not matched by the cases below
                // still gets a HomeFragment and the tab order keeps no gap.
                default: {
                    Fragment fragment = new HomeFragment();
                    Bundle arguments = new Bundle();
                    arguments.putString("TAB_TITLE", menuItem);
                    fragment.setArguments(arguments);
                    pagerAdapter.addFragment(fragment, menuItem);
                    break;
                }
                case "Earn": {
                    Fragment fragment = new EarnFragment();
                    Bundle arguments = new Bundle();
                    arguments.putString("TAB_TITLE", menuItem);
                    fragment.setArguments(arguments);
                    pagerAdapter.addFragment(fragment, menuItem);
                    break;
                }
                case "Shop": {
                    Fragment fragment = new ShopFragment();
                    Bundle arguments = new Bundle();
                    arguments.putString("TAB_TITLE", menuItem);
                    fragment.setArguments(arguments);
                    pagerAdapter.addFragment(fragment, menuItem);
                    break;
                }
                case "Learn": {
                    Fragment fragment = new LearnFragment();
                    Bundle arguments = new Bundle();
                    arguments.putString("TAB_TITLE", menuItem);
                    fragment.setArguments(arguments);
                    pagerAdapter.addFragment(fragment, menuItem);
                    break;
                }
                case "Settings": {
                    // Settings is built through its own factory with the label, instead of through
                    // the arguments bundle used by the other tabs.
                    pagerAdapter.addFragment(SettingsFragment.newInstance(menuItem), menuItem);
                    break;
                }
            }
        }
        
        viewPager.setAdapter(pagerAdapter);
        
        tabLayout = findViewById(R.id.layout_tab);
        // setupWithViewPager creates the tabs from the adapter, so the adapter has to be set first
        // for getTabAt to return tabs below.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.addOnTabSelectedListener(new TabChangeListener(this));
    
        // Replaces each tab's content with an icon-only view loaded by Glide. Indexes with no tab
        // return null and are skipped.
        for (int i = 0; i < MenuItems.labels.length; i++) {
            ImageView imageView = (ImageView) LayoutInflater.from(this).inflate(R.layout.layout_tab, null);
            Glide.with(this).load(MenuItems.icons[i])
                    .into(imageView);
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(imageView);
            }
        }
        
        // Both ad loaders run again in onResume.
        loadBannerAd();
        loadInterstitialAd();
    }
    
    // Looks up the banner view and requests one ad. The view is shown only after a successful load
    // and set to GONE on failure, so a failed request takes no layout space.
    public void loadBannerAd() {
        adView = findViewById(R.id.ad_view);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.e(tag, "AdMob Banner Ad Loaded");
                adView.setVisibility(View.VISIBLE);
            }
        
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(tag, "AdMob Banner Ad Failed To Load: " + errorCode);
                adView.setVisibility(View.GONE);
            }
        
            @Override
            public void onAdClicked() {
                // Each click is logged as a SELECT_ITEM event with the same fixed label in both
                // the id and the content type.
                analyticsBundle = new Bundle();
                analyticsBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "AdMob Banner Ad Clicked");
                analyticsBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "AdMob Banner Ad Clicked");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, analyticsBundle);
            }
        });
    
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }
    
    // Swaps the server auth code, which the options built in onCreate ask for, for a Play Games
    // credential in Firebase. The outcome arrives in onSignInComplete, tied to this activity's
    // lifecycle.
    public final void firebaseAuthWithGoogle(GoogleSignInAccount account) {
        Log.d(tag, "onFireBaseAuth: " + account.getId());
    
        // If the account has no server code, requireNonNull throws. The inner catch in
        // onActivityResult then turns this into updateUi(null).
        String authCode = Objects.requireNonNull(account.getServerAuthCode());
        PlayGamesAuthCredential credential = new PlayGamesAuthCredential(authCode);
        auth.signInWithCredential(credential)
                .addOnCompleteListener(this, this::onSignInComplete);
    }
    
    // Builds a new interstitial on each call, and a request is only made while that object is
    // neither loaded nor loading.
    public void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_id));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(tag, "Interstitial Ad Loaded");
            }
        
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.e(tag, "Interstitial Ad Failed To Load: " + errorCode);
            }
        
            @Override
            public void onAdClosed() {
                // Requests another ad after each close so the next show has one ready, unless one
                // is already loaded or loading.
                if (!interstitialAd.isLoaded() && !interstitialAd.isLoading()) {
                    interstitialAd.loadAd(new AdRequest.Builder().build());
                }
            }
        
            @Override
            public void onAdClicked() {
                analyticsBundle = new Bundle();
                analyticsBundle.putString(FirebaseAnalytics.Param.ITEM_ID, "Interstitial Ad Clicked");
                analyticsBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Interstitial Ad Clicked");
                analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, analyticsBundle);
            }
        });
    
        if (!interstitialAd.isLoaded() && !interstitialAd.isLoading()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
    
    // The profile is stored as Gson JSON under the SP_USER key. An empty string means nothing is
    // stored and gives a new UserProfile.
    public void loadPreferences() {
    
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getString(R.string.preference_file_key), MODE_PRIVATE);
        String userData = sharedPreferences.getString("packageName.SP_USER", "");
    
        user = !userData.equals("") ? new Gson().fromJson(userData, UserProfile.class) : new UserProfile();
        soundEnabled = sharedPreferences.getBoolean("packageName.SP_SOUND", true);
        autosaveEnabled = sharedPreferences.getBoolean("packageName.SP_AUTOSAVE", true);
    }
    
    // With a null Firebase user, the profile becomes signed out with the unknown name. With a
    // Firebase user and a profile not yet logged in, the uid and display name are taken and
    // loggedIn becomes true. If the profile was already logged in, its stored id and name are
    // kept. For example, stored loggedIn false and Firebase uid "abc" give userId "abc" and
    // signedIn true, which are then saved.
    public void updateUi(FirebaseUser firebaseUser) {
        if (firebaseUser == null) {
            userId = "";
            userName = getString(R.string.text_unknown);
            signedIn = false;
        } else {
            signedIn = user.loggedIn;
            if (!signedIn) {
                userId = firebaseUser.getUid();
                userName = firebaseUser.getDisplayName();
                signedIn = true;
            } else {
                userId = user.userId;
                userName = user.userName;
            }
        }
        // Writes the three values back so the persisted profile always agrees with the fields and
        // text shown.
        user.userId = userId;
        user.userName = userName;
        user.loggedIn = signedIn;
    
        nameText.setText(userName);
    
        // The button label acts as a toggle that matches startSignIn and signOut: it reads sign
        // out when signed in and sign in otherwise.
        if (signedIn) {
            signInButton.setText(R.string.text_sign_out);
            
            Glide.with(this).load(R.drawable.img_logo)
                    .into(userImage);
            
            //Runs the animation
            Animation animate = AnimationUtils.loadAnimation(this, R.anim.shake);
            userImage.startAnimation(animate);
        } else {
            signInButton.setText(R.string.text_sign_in);
            
            Glide.with(this).load(R.drawable.img_unknown)
                    .into(userImage);
        }
    
        // Persists the result so the next loadPreferences, for example in onResume, sees the same
        // login state.
        savePreferences();
        Log.d(tag, user.toString());
    }
    
    // apply writes in the background. A null user is replaced by an empty profile, so a JSON value
    // is always stored.
    public void savePreferences() {
    
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences(getString(R.string.preference_file_key), MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
    
        UserProfile profile = user != null ? user : new UserProfile();
        editor.putString("packageName.SP_USER", new Gson().toJson(profile));
        editor.putBoolean("packageName.SP_SOUND", soundEnabled);
        editor.putBoolean("packageName.SP_AUTOSAVE", autosaveEnabled);
        editor.apply();
    }
    
    // startSignIn and signOut toggle through each other. This method opens the sign-in screen only
    // for a logged-out profile and otherwise hands off to signOut, which does the reverse. Request
    // code 9003 must match the case in onActivityResult.
    public final void startSignIn() {
        if (user != null && !user.loggedIn) {
            Intent signInIntent = signInClient.getSignInIntent();
            startActivityForResult(signInIntent, 9003);
        } else {
            signOut();
        }
    }
    
    public final void signOut() {
        if (user != null && user.loggedIn) {
            // Firebase is signed out first. updateUi(null), which clears and saves the profile,
            // waits until the Google client's sign-out completes.
            auth.signOut();
            signInClient.signOut()
                    .addOnCompleteListener(this, task -> {
                        Log.e(tag, getString(R.string.text_sign_out_successful));
                        updateUi(null);
                    });
        } else {
            startSignIn();
        }
    }
    
    // Releases the previous player before creating a new one, so at most one is held.
    // MediaPlayer.create returns null when the clip cannot be prepared, hence the null check
    // before start.
    public void playClickSound() {
        if (soundEnabled) {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
            }
            mediaPlayer = MediaPlayer.create(this, R.raw.sfx_click);
    
            //Play a sound
            if (mediaPlayer != null) {
                mediaPlayer.start();
            }
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 9003 is the code startSignIn launches with. The other two codes only react to one
        // specific result code.
        switch (requestCode) {
            case 9003: {
                try {
                    // Handle the sign-in Task and get a completed result
                    GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                    // On success the account goes on to Firebase. Any exception on that path is
                    // logged and ends as a signed-out UI.
                    if (result.isSuccess()) {
                        try {
                            // Google Sign In was successful, authenticate with Firebase
                            GoogleSignInAccount account = result.getSignInAccount();
                            firebaseAuthWithGoogle(account);
                        } catch (Exception e) {
                            Log.e(tag, getString(R.string.text_sign_in_failed) + "|" + e.toString());
    
                            // Google Sign In failed, update UI appropriately
                            updateUi(null);
                        }
                    } else {
                        // Google Sign In failed
                        String message = result.getStatus().getStatusMessage();
                        // Uses the generic failure text when the status gives no message or an
                        // empty one.
                        message = message != null && !message.isEmpty() ? message : getString(R.string.text_sign_in_failed);
                        Log.e(tag, message);
            
                        updateUi(null);
                    }
                } catch (Exception e) {
                    // Any exception while reading the sign-in result is only printed, and the UI
                    // keeps its previous state.
                    e.printStackTrace();
                }
                break;
            }
            case 9004: {
                try {
                    // Signs out only when the result code is 10001. Any other result is ignored.
                    if (resultCode == 10001) {
                        signOut();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            case 9005: {
                try {
                    if (resultCode == 10001) {
                        signOut();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            default: {
                break;
            }
        }
    }
    
    // Only signed-in users can toggle autosave, and the new value is persisted at once. A
    // signed-out tap starts sign-in instead.
    public void onAutosave(View view) {
        if (signedIn) {
            if (autosaveEnabled) {
                autosaveEnabled = false;
                showToast(this, Toast.LENGTH_LONG, 0, "Autosave: OFF");
            } else {
                autosaveEnabled = true;
                showToast(this, Toast.LENGTH_LONG, 0, "Autosave: ON");
            }
            savePreferences();
        } else {
            startSignIn();
        }
    }
    
    @Override
    public void onBackPressed() {
        // Finishes this screen directly rather than using the default back handling.
        finish();
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.d(tag, "onDestroy");
        // Frees the banner and the media player held by this activity. Both checks cover
        // destruction before they were created.
        if (adView != null) {
            adView.destroy();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }
    
    // Shows a dialog with a single OK button. Because it is cancelable, back or a tap outside also
    // closes it.
    @SuppressWarnings( "unused" )
    public void onDeveloper(View view) {
        dialogBuilder = new AlertDialog.Builder(this);
        dialogBuilder.setIcon(R.drawable.img_developer);
        dialogBuilder.setTitle(getString(R.string.dialog_developer_title));
        dialogBuilder.setMessage(getString(R.string.dialog_developer_message));
        dialogBuilder.setCancelable(true);
        dialogBuilder.setPositiveButton(android.R.string.ok, (dialog, id) -> dialog.cancel());
    
        dialogBuilder.create().show();
    }
    
    // Plays the click sound, which only sounds when sound is enabled, before opening the health
    // screen.
    @SuppressWarnings( "unused" )
    public void onHealth(View view) {
        playClickSound();
        startActivity(new Intent(this, HealthActivity.class));
    }
    
    @SuppressWarnings( "unused" )
    public void onHunger(View view) {
        playClickSound();
        startActivity(new Intent(this, HungerActivity.class));
    }
    
    // Opens saved games only when signed in. Otherwise it shows a signing-in toast and starts
    // sign-in.
    @SuppressWarnings( "unused" )
    public void onLoadGame(View view) {
        if (signedIn) {
            if (signedIn) {
                startActivity(new Intent(this, SavedGamesActivity.class));
            } else {
                startSignIn();
            }
        } else {
            showToast(this, Toast.LENGTH_LONG, 0, getString(R.string.text_signing_in));
            startSignIn();
        }
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home arrow is routed to onBackPressed, which finishes the activity.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        Log.d(tag, "onPause");
        // Pauses the banner while the screen is hidden. onResume resumes it.
        if (adView != null) {
            adView.pause();
        }
    }
    
    @SuppressWarnings( "unused" )
    public void onRate(View view) {
        openStorePage(this);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        Log.d(tag, "onResume");
        
        // Reloads on every resume so the profile in memory matches what was last stored, before
        // updateUi merges in the current Firebase user.
        loadPreferences();
        updateUi(auth.getCurrentUser());
        
        if (adView != null) {
            adView.resume();
        }
        loadBannerAd();
        // Called on every resume, so a new interstitial object replaces the previous one each
        // time.
        loadInterstitialAd();
    
        // Logs each return to this screen as a SELECT_ITEM event named after the class.
        analyticsBundle = new Bundle();
        analyticsBundle.putString(FirebaseAnalytics.Param.ITEM_ID, tag);
        analyticsBundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, tag);
        analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, analyticsBundle);
    }
    
    // Writes the profile to Firestore when signed in and otherwise starts sign-in with a toast.
    // The progress dialog is cancelled on success, on an async failure, or when building the
    // request throws.
    public void onSaveGame(View view) {
        if (signedIn) {
            if (signedIn) {
                progressDialog.setMessage(getString(R.string.text_saving_game));
                progressDialog.show();
    
                try {
    
                    Map<String, Object> docData = new HashMap<>();
                    docData.put("id", user.userId);
                    docData.put("name", user.userName);
                    // createdDate is reset to the current date on every save, both in memory and
                    // in the document.
                    user.createdDate = getCurrentDate();
                    docData.put("created", user.createdDate);
                    docData.put("lodging", user.lodging);
                    docData.put("transport", user.transport);
                    docData.put("weapon", user.weapon);
                    docData.put("education", user.education);
                    docData.put("criminalskills", user.criminalSkills);
                    docData.put("specialskills", user.specialSkills);
                    docData.put("age", user.age);
                    docData.put("hunger", user.hunger);
                    docData.put("health", user.health);
                    docData.put("cash", user.cash);
                    docData.put("bank", user.bank);
                    docData.put("basementdays", user.rentBasementDays);
                    docData.put("apartmentdays", user.rentApartmentDays);
                    docData.put("amount", user.amount);
                    docData.put("interestdate", user.interestDate);
                    docData.put("loggedin", user.loggedIn);
    
                    // The document is keyed by userId, so each user has one saved game. set
                    // replaces that document's contents with this map.
                    database.collection("saved_games").document(user.userId).set(docData)
                            .addOnSuccessListener(result -> {
                                showToast(this, Toast.LENGTH_LONG, 0, getString(R.string.text_save_success));
                                progressDialog.cancel();
                            })
                            .addOnFailureListener(e -> {
                                e.printStackTrace();
                                showToast(this, Toast.LENGTH_LONG, 0, getString(R.string.text_save_failed));
                                progressDialog.cancel();
                            });
    
                } catch (Exception e) {
                    e.printStackTrace();
                    showToast(this, Toast.LENGTH_LONG, 0, getString(R.string.text_save_failed));
                    progressDialog.cancel();
                }
            } else {
                startSignIn();
            }
        } else {
            showToast(this, Toast.LENGTH_LONG, 0, getString(R.string.text_signing_in));
            startSignIn();
        }
    }
    
    @SuppressWarnings( "unused" )
    public void onShare(View view) {
        shareApp(this);
    }
    
    @SuppressWarnings( "unused" )
    public void onSignin(View view) {
        startSignIn();
    }
    
    @Override
    public void onStart() {
        super.onStart();
        Log.d(tag, "onStart");
    
        // Asked once per screen: onStart runs again when the sign-in screen returns, before its result
        if (user != null && !user.loggedIn && !signInAsked) {
            signInAsked = true;
            startSignIn();
        }
    }
    
    @SuppressWarnings( "unused" )
    public void onUnlockables(View view) {
        startActivity(new Intent(this, UnlockablesActivity.class));
    }
    
    // Completion listener set by firebaseAuthWithGoogle. Success reads the now-current Firebase
    // user, and failure is handled like a sign-out.
    public void onSignInComplete(Task task) {
        if (task.isSuccessful()) {
            Log.e(tag, getString(R.string.text_sign_in_successful));
            updateUi(auth.getCurrentUser());
        } else {
            Log.e(tag, getString(R.string.text_sign_in_failed));
            updateUi(null);
        }
    }
}
