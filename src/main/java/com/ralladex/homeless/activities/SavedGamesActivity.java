package com.ralladex.homeless.activities;

import a.b.k.e_2;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.json.helper.JsonHelper;
import app.data.UserProfile;
import app.pager.SaveSlotAdapter;
import app.homeless.game.util.AppUtils;

import b.d.b.b.p.Task;
import b.d.b.b.p.f0;
import b.d.b.b.p.j;
import b.d.d.r.DocumentReference;
import b.d.d.r.DocumentSnapshot;
import b.d.d.r.FirebaseFirestore;
import b.d.d.r.QueryDocumentSnapshot;
import b.d.d.r.QuerySnapshot;
import b.d.d.r.j0.r.b_2;
import b.d.d.r.j0.r.k;
import b.d.d.r.m0.m;
import b.d.d.r.m0.v;
import b.d.f.Gson;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralladex.homeless.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SavedGamesActivity extends e_2 {
    public final String TAG = SavedGamesActivity.class.getSimpleName();

    public FirebaseAnalytics analytics;
    public Bundle analyticsParams;

    public ProgressDialog progressDialog;

    public UserProfile currentGame;

    public FirebaseFirestore firestore;

    public LinearLayout noSavesLayout;
    public TextView noSavesText;
    public RecyclerView recyclerView;
    public SaveSlotAdapter adapter;
    public Button saveButton;
    public Button backButton;

    public ArrayList<UserProfile> savedGames;

    // region WIDGETS AND LAYOUTS
    public void onSaveGame(View view) {
        if (this.currentGame != null) {
            this.progressDialog.setMessage(getString(R.string.text_saving_game));
            this.progressDialog.show();

            try {
                Log.e(this.TAG, this.currentGame.toString());

                Map<String, Object> userMap = new HashMap<>();
                userMap.put("id", this.currentGame.userId);
                userMap.put("name", this.currentGame.userName);
                this.currentGame.createdDate = AppUtils.getCurrentDate();
                userMap.put("created", this.currentGame.createdDate);
                userMap.put("lodging", this.currentGame.lodging);
                userMap.put("transport", this.currentGame.transport);
                userMap.put("weapon", this.currentGame.weapon);
                userMap.put("education", this.currentGame.education);
                userMap.put("criminalskills", this.currentGame.criminalSkills);
                userMap.put("specialskills", this.currentGame.specialSkills);
                userMap.put("age", this.currentGame.age);
                userMap.put("hunger", this.currentGame.hunger);
                userMap.put("health", this.currentGame.health);
                userMap.put("cash", this.currentGame.cash);
                userMap.put("bank", this.currentGame.bank);
                userMap.put("basementdays", this.currentGame.rentBasementDays);
                userMap.put("apartmentdays", this.currentGame.rentApartmentDays);
                userMap.put("amount", this.currentGame.amount);
                userMap.put("interestdate", this.currentGame.interestDate);
                userMap.put("loggedin", this.currentGame.loggedIn);

                DocumentReference docRef = this.firestore.a("saved_games").e(this.currentGame.userId);
                f0<Void> saveTask = (f0<Void>) docRef.b(userMap);
                saveTask.e(j.a, runnable -> {
                    Log.e(this.TAG, getString(R.string.text_save_success));
                    loadSavedGames();
                });
                saveTask.d(j.a, runnable -> {
                    runnable.printStackTrace();
                    Log.e(this.TAG, getString(R.string.text_save_failed));
                    refreshList();
                });
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(this.TAG, getString(R.string.text_save_failed));
                refreshList();
            }
        } else {
            onBackPressed();
            this.progressDialog.cancel();
        }
    }

    public void onLoadGame(View view) {
        if (this.currentGame != null) {
            this.progressDialog.setMessage(getString(R.string.text_loading_game));
            this.progressDialog.show();

            try {
                DocumentReference docRef = firestore.a("saved_games").e(this.currentGame.userId);
                f0<DocumentSnapshot> loadTask = (f0<DocumentSnapshot>) docRef.a();
                loadTask.c(j.a, this::onGameLoaded);
            } catch (Exception e) {
                e.printStackTrace();
                refreshList();
            }
        } else {
            onBackPressed();
            this.progressDialog.cancel();
        }
    }

    public void onDeleteGame(View view) {
        if (this.currentGame != null) {
            this.progressDialog.setMessage(getString(R.string.text_deleting_game));
            this.progressDialog.show();

            try {
                DocumentReference docRef = firestore.a("saved_games").e(this.currentGame.userId);
                // Deletes the document through the client's write pipeline
                f0<Void> deleteTask = (f0<Void>) docRef.b_4.h
                        .i(Collections.singletonList(new b_2(docRef.a, k.c)))
                        .f(m.a, v.b_4);
                deleteTask.e(j.a, runnable -> {
                    Log.e(this.TAG, "DocumentSnapshot successfully deleted!");
                    loadSavedGames();
                });
                deleteTask.d(j.a, runnable -> {
                    Log.e(this.TAG, "Error deleting document", runnable);
                    refreshList();
                });
            } catch (Exception e) {
                e.printStackTrace();
                refreshList();
            }
        } else {
            onBackPressed();
            this.progressDialog.cancel();
        }
    }
    // endregion

    // region ACTIVITY LIFECYCLE
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e(TAG, "onCreate");
        this.analytics = FirebaseAnalytics.getInstance(this);
        this.firestore = FirebaseFirestore.b();

        setContentView(R.layout.activity_saved_games);

        SharedPreferences preferences = getApplicationContext().getSharedPreferences(
                getString(R.string.preference_file_key),
                Context.MODE_PRIVATE);
        String defaultValue = "";
        String value = preferences.getString("packageName.SP_USER", defaultValue);

        if (!value.equals(defaultValue))
            this.currentGame = (UserProfile) JsonHelper.fromJson(value, UserProfile.class);
        else
            this.currentGame = new UserProfile();

        this.progressDialog = new ProgressDialog(SavedGamesActivity.this);

        this.noSavesText = this.findViewById(R.id.text_no_saves);
        this.noSavesText.setTypeface(AppUtils.getTypeface(this, 1));

        this.noSavesLayout = this.findViewById(R.id.layout_no_saves);

        this.recyclerView = this.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(RecyclerView.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setHasFixedSize(true);

        this.loadSavedGames();

        this.saveButton = this.findViewById(R.id.button_save);
        this.saveButton.setTypeface(AppUtils.getTypeface(getApplicationContext(), 1));
        this.backButton = this.findViewById(R.id.button_back);
        this.backButton.setTypeface(AppUtils.getTypeface(getApplicationContext(), 1));
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        this.analyticsParams = new Bundle();
        this.analyticsParams.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        this.analyticsParams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, TAG);
        this.analytics.a(FirebaseAnalytics.Event.SELECT_ITEM, this.analyticsParams);
    }
    // endregion

    // region OS EVENTS AND OVERRIDES
    public void onBack(View view) {
        onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }
    // endregion

    // region ACTIVITY METHODS
    public void loadSavedGames() {
        this.progressDialog.setMessage(getString(R.string.text_loading_game));
        this.progressDialog.show();
        this.savedGames = new ArrayList<>();

        try {
            f0<QuerySnapshot> queryTask = (f0<QuerySnapshot>) this.firestore.a("saved_games")
                    .d("id", this.currentGame.userId).a();
            queryTask.c(j.a, this::onGamesLoaded);
        } catch (Exception e) {
            e.printStackTrace();
            refreshList();
        }
    }

    public void refreshList() {
        this.progressDialog.cancel();

        if (this.savedGames.size() > 0) {
            this.noSavesLayout.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);

            this.adapter = new SaveSlotAdapter(this, this.savedGames);
            this.recyclerView.setAdapter(this.adapter);
            this.adapter.a_5.b();
        } else {
            this.noSavesLayout.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        }
    }

    public void saveUserPrefs() {
        SharedPreferences sharedPref = this.getApplicationContext().getSharedPreferences(
                getString(R.string.preference_file_key),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        if (this.currentGame != null)
            editor.putString("packageName.SP_USER", new Gson().f(this.currentGame));
        else
            editor.putString("packageName.SP_USER", new Gson().f(new UserProfile()));

        editor.apply();
    }

    public void onGamesLoaded(Task<QuerySnapshot> task) {
        if (task.k()) {
            for (QueryDocumentSnapshot document : Objects.requireNonNull(task.i())) {
                if (document.a()) {
                    UserProfile userProfile = new UserProfile();
                    userProfile.userId = String.valueOf(document.b("id"));
                    userProfile.userName = String.valueOf(document.b("name"));
                    userProfile.createdDate = String.valueOf(document.b("created"));
                    userProfile.lodging = String.valueOf(document.b("lodging"));
                    userProfile.transport = String.valueOf(document.b("transport"));
                    userProfile.weapon = String.valueOf(document.b("weapon"));
                    userProfile.education = String.valueOf(document.b("education"));
                    userProfile.criminalSkills = String.valueOf(document.b("criminalskills"));
                    userProfile.specialSkills = String.valueOf(document.b("specialskills"));
                    userProfile.age = Integer.parseInt(String.valueOf(document.b("age")));
                    userProfile.hunger = Integer.parseInt(String.valueOf(document.b("hunger")));
                    userProfile.health = Integer.parseInt(String.valueOf(document.b("health")));
                    userProfile.cash = Long.parseLong(String.valueOf(document.b("cash")));
                    userProfile.bank = Long.parseLong(String.valueOf(document.b("bank")));
                    userProfile.rentBasementDays = Long.parseLong(String.valueOf(document.b("basementdays")));
                    userProfile.rentApartmentDays = Long.parseLong(String.valueOf(document.b("apartmentdays")));
                    userProfile.amount = Long.parseLong(String.valueOf(document.b("amount")));
                    userProfile.interestDate = Long.parseLong(String.valueOf(document.b("interestdate")));
                    userProfile.loggedIn = Boolean.parseBoolean(String.valueOf(document.b("loggedin")));

                    this.savedGames.add(userProfile);
                }
            }

            Log.e(TAG, "Saved Games: " + this.savedGames.size());
            this.refreshList();
        } else
            this.refreshList();
    }

    public void onGameLoaded(Task<DocumentSnapshot> task) {
        if (task.k()) {
            DocumentSnapshot document = task.i();
            if (document != null && document.a()) {
                Log.e(this.TAG, "DocumentSnapshot data: " + document.c());

                UserProfile userProfile = new UserProfile();
                userProfile.userId = String.valueOf(document.b("id"));
                userProfile.userName = String.valueOf(document.b("name"));
                userProfile.createdDate = String.valueOf(document.b("created"));
                userProfile.lodging = String.valueOf(document.b("lodging"));
                userProfile.transport = String.valueOf(document.b("transport"));
                userProfile.weapon = String.valueOf(document.b("weapon"));
                userProfile.education = String.valueOf(document.b("education"));
                userProfile.criminalSkills = String.valueOf(document.b("criminalskills"));
                userProfile.specialSkills = String.valueOf(document.b("specialskills"));
                userProfile.age = Integer.parseInt(String.valueOf(document.b("age")));
                userProfile.hunger = Integer.parseInt(String.valueOf(document.b("hunger")));
                userProfile.health = Integer.parseInt(String.valueOf(document.b("health")));
                userProfile.cash = Long.parseLong(String.valueOf(document.b("cash")));
                userProfile.bank = Long.parseLong(String.valueOf(document.b("bank")));
                userProfile.rentBasementDays = Long.parseLong(String.valueOf(document.b("basementdays")));
                userProfile.rentApartmentDays = Long.parseLong(String.valueOf(document.b("apartmentdays")));
                userProfile.amount = Long.parseLong(String.valueOf(document.b("amount")));
                userProfile.interestDate = Long.parseLong(String.valueOf(document.b("interestdate")));
                userProfile.loggedIn = Boolean.parseBoolean(String.valueOf(document.b("loggedin")));

                this.currentGame = userProfile;
                this.saveUserPrefs();
                this.refreshList();
            } else {
                Log.e(this.TAG, "No such document");
                this.refreshList();
            }
        } else {
            Log.e(this.TAG, "Get failed with ", task.h());
            this.refreshList();
        }
    }
    // endregion
}
