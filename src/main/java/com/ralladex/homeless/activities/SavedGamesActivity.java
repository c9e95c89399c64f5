/*
 * Lists, saves, loads and deletes the player's cloud save in the Firestore collection
 * "saved_games", where the document id is the current profile's userId. onCreate restores that
 * profile from a JSON string in SharedPreferences, or makes a blank one, then queries for its
 * saves and shows them in a RecyclerView or an empty-state layout. Each save, load or delete
 * handler shows the shared progress dialog and starts one Firestore task on that document. Every
 * outcome ends in refreshList, directly or through loadSavedGames, and refreshList cancels the
 * dialog. A successful load replaces currentGame and writes it back under the same preference key
 * that onCreate reads.
 */
package com.ralladex.homeless.activities;

import androidx.appcompat.app.AppCompatActivity;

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

import app.shared.common.helpers.SharedHelpers;
import app.data.UserProfile;
import app.pager.SaveSlotAdapter;
import app.util.AppUtils;

import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;
import com.google.gson.Gson;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.ralladex.homeless.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

public class SavedGamesActivity extends AppCompatActivity {
    /**
     * Used as the log tag, and in onResume as both the analytics item id and the content type.
     */
    public final String TAG = SavedGamesActivity.class.getSimpleName();

    public FirebaseAnalytics analytics;
    public Bundle analyticsParams;

    public ProgressDialog progressDialog;

    /**
     * Profile whose userId names the Firestore document for every save, load and delete; the
     * handlers close the screen when it is null.
     */
    public UserProfile currentGame;

    public FirebaseFirestore firestore;

    public LinearLayout noSavesLayout;
    public TextView noSavesText;
    public RecyclerView recyclerView;
    public SaveSlotAdapter adapter;
    public Button saveButton;
    public Button backButton;

    /**
     * Replaced with a fresh list by each loadSavedGames call and filled by onGamesLoaded, so
     * refreshList needs loadSavedGames to have run at least once.
     */
    public ArrayList<UserProfile> savedGames;

    // region WIDGETS AND LAYOUTS
    public void onSaveGame(View view) {
        // Without a profile there is nothing to save, so the activity finishes instead.
        if (this.currentGame != null) {
            this.progressDialog.setMessage(getString(R.string.text_saving_game));
            this.progressDialog.show();

            try {
                Log.e(this.TAG, this.currentGame.toString());

                // These keys must match the ones read back in onGamesLoaded and onGameLoaded,
                // because numeric fields there are parsed from the stored value's text.
                Map<String, Object> userMap = new HashMap<>();
                userMap.put("id", this.currentGame.userId);
                userMap.put("name", this.currentGame.userName);
                // The timestamp is set on currentGame itself before it is copied, so the in-memory
                // profile keeps the new date even if the write fails.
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

                // Because the document id is the userId, each user has one save slot, and a new
                // save replaces the old one.
                DocumentReference docRef = this.firestore.collection("saved_games").document(this.currentGame.userId);
                // set writes the whole map as the document's contents rather than merging into
                // existing fields.
                Task<Void> saveTask = docRef.set(userMap);
                saveTask.addOnSuccessListener(result -> {
                    Log.e(this.TAG, getString(R.string.text_save_success));
                    // On success the list is queried again from the server, and that query's
                    // callback closes the dialog.
                    loadSavedGames();
                });
                saveTask.addOnFailureListener(e -> {
                    e.printStackTrace();
                    Log.e(this.TAG, getString(R.string.text_save_failed));
                    // On failure the list as already loaded is shown again, which also cancels the
                    // dialog.
                    refreshList();
                });
            } catch (Exception e) {
                // Catches exceptions thrown before the task's listeners are attached, such as
                // while building the map or the request.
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
                // Reads the one document named by userId directly, rather than running the id
                // query used by loadSavedGames.
                DocumentReference docRef = firestore.collection("saved_games").document(this.currentGame.userId);
                Task<DocumentSnapshot> loadTask = docRef.get();
                // One completion listener handles both success and failure; onGameLoaded checks
                // task.isSuccessful itself.
                loadTask.addOnCompleteListener(this::onGameLoaded);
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
                DocumentReference docRef = firestore.collection("saved_games").document(this.currentGame.userId);
                // Deletes the document
                Task<Void> deleteTask = docRef.delete();
                // After a delete, the reload finds no document for this id, so refreshList shows
                // the empty-state layout.
                deleteTask.addOnSuccessListener(result -> {
                    Log.e(this.TAG, "DocumentSnapshot successfully deleted!");
                    loadSavedGames();
                });
                deleteTask.addOnFailureListener(e -> {
                    Log.e(this.TAG, "Error deleting document", e);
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
        this.firestore = FirebaseFirestore.getInstance();

        setContentView(R.layout.activity_saved_games);

        // Same file and key that saveUserPrefs writes, so a profile saved there is restored here
        // on the next launch.
        SharedPreferences preferences = getApplicationContext().getSharedPreferences(
                getString(R.string.preference_file_key),
                Context.MODE_PRIVATE);
        String defaultValue = "";
        String value = preferences.getString("packageName.SP_USER", defaultValue);

        // The empty default marks "nothing stored"; any other value is treated as a serialized
        // UserProfile.
        if (!value.equals(defaultValue))
            this.currentGame = SharedHelpers.fromJson(value, UserProfile.class);
        else
            this.currentGame = new UserProfile();

        // Must exist before loadSavedGames runs below, because that method shows it straight away.
        this.progressDialog = new ProgressDialog(SavedGamesActivity.this);

        this.noSavesText = this.findViewById(R.id.text_no_saves);
        this.noSavesText.setTypeface(AppUtils.loadTypeface(this, 1));

        this.noSavesLayout = this.findViewById(R.id.layout_no_saves);

        // The list and empty-state views are looked up before loadSavedGames because its catch
        // block calls refreshList synchronously, and refreshList uses them.
        this.recyclerView = this.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        this.recyclerView.setLayoutManager(layoutManager);
        // The list's size does not depend on its contents, so RecyclerView can skip re-measuring
        // when items change.
        this.recyclerView.setHasFixedSize(true);

        // The query is asynchronous, so the buttons below are styled before any result arrives.
        this.loadSavedGames();

        this.saveButton = this.findViewById(R.id.button_save);
        this.saveButton.setTypeface(AppUtils.loadTypeface(getApplicationContext(), 1));
        this.backButton = this.findViewById(R.id.button_back);
        this.backButton.setTypeface(AppUtils.loadTypeface(getApplicationContext(), 1));
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume");
        // Logs a select-item event on every resume, including returns from other screens, not just
        // on first open.
        this.analyticsParams = new Bundle();
        this.analyticsParams.putString(FirebaseAnalytics.Param.ITEM_ID, TAG);
        this.analyticsParams.putString(FirebaseAnalytics.Param.CONTENT_TYPE, TAG);
        this.analytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, this.analyticsParams);
    }
    // endregion

    // region OS EVENTS AND OVERRIDES
    public void onBack(View view) {
        // Takes a View so it can serve as a click handler; it closes the screen the same way as
        // the system back action.
        onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's home arrow closes the screen like back; other items fall through to the
        // default handling.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        } else
            return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Finishes without saving anything; preferences are written only in saveUserPrefs after a
        // load.
        this.finish();
    }
    // endregion

    // region ACTIVITY METHODS
    public void loadSavedGames() {
        // The dialog stays up until refreshList runs from onGamesLoaded or from the catch below.
        this.progressDialog.setMessage(getString(R.string.text_loading_game));
        this.progressDialog.show();
        // A new list each time keeps repeated reloads, such as after save or delete, from adding
        // duplicate entries.
        this.savedGames = new ArrayList<>();

        try {
            // Filters on the stored "id" field rather than the document id; for documents written
            // by onSaveGame these are the same, so this finds that one document.
            Task<QuerySnapshot> queryTask = this.firestore.collection("saved_games")
                    .whereEqualTo("id", this.currentGame.userId).get();
            queryTask.addOnCompleteListener(this::onGamesLoaded);
        } catch (Exception e) {
            e.printStackTrace();
            refreshList();
        }
    }

    public void refreshList() {
        // Central place where the dialog is closed, whatever the outcome of the Firestore call.
        this.progressDialog.cancel();

        // An empty list hides the RecyclerView and shows the no-saves layout instead.
        if (this.savedGames.size() > 0) {
            this.noSavesLayout.setVisibility(View.GONE);
            this.recyclerView.setVisibility(View.VISIBLE);

            // A new adapter is built on each refresh around the current list rather than updating
            // the old one.
            this.adapter = new SaveSlotAdapter(this, this.savedGames);
            this.recyclerView.setAdapter(this.adapter);
            this.adapter.notifyDataSetChanged();
        } else {
            this.noSavesLayout.setVisibility(View.VISIBLE);
            this.recyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Serializes currentGame with Gson under the key onCreate reads; a null profile is stored as a
     * blank UserProfile, so the stored value is never the empty default.
     */
    public void saveUserPrefs() {
        SharedPreferences sharedPref = this.getApplicationContext().getSharedPreferences(
                getString(R.string.preference_file_key),
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        if (this.currentGame != null)
            editor.putString("packageName.SP_USER", new Gson().toJson(this.currentGame));
        else
            editor.putString("packageName.SP_USER", new Gson().toJson(new UserProfile()));

        // apply writes to disk in the background and does not report failure.
        editor.apply();
    }

    /**
     * Rebuilds a UserProfile from each query result and then refreshes the list whether or not the
     * query succeeded.
     */
    public void onGamesLoaded(Task<QuerySnapshot> task) {
        if (task.isSuccessful()) {
            for (QueryDocumentSnapshot document : Objects.requireNonNull(task.getResult())) {
                if (document.exists()) {
                    UserProfile userProfile = new UserProfile();
                    // String fields go through String.valueOf, so a missing field becomes the text
                    // "null" rather than a null reference.
                    userProfile.userId = String.valueOf(document.get("id"));
                    userProfile.userName = String.valueOf(document.get("name"));
                    userProfile.createdDate = String.valueOf(document.get("created"));
                    userProfile.lodging = String.valueOf(document.get("lodging"));
                    userProfile.transport = String.valueOf(document.get("transport"));
                    userProfile.weapon = String.valueOf(document.get("weapon"));
                    userProfile.education = String.valueOf(document.get("education"));
                    userProfile.criminalSkills = String.valueOf(document.get("criminalskills"));
                    userProfile.specialSkills = String.valueOf(document.get("specialskills"));
                    // Numeric fields are turned into text and parsed, so each must be present and
                    // integral; for example, a stored age of 42 comes back as a Long, becomes
                    // "42", and parses to 42.
                    userProfile.age = Integer.parseInt(String.valueOf(document.get("age")));
                    userProfile.hunger = Integer.parseInt(String.valueOf(document.get("hunger")));
                    userProfile.health = Integer.parseInt(String.valueOf(document.get("health")));
                    userProfile.cash = Long.parseLong(String.valueOf(document.get("cash")));
                    userProfile.bank = Long.parseLong(String.valueOf(document.get("bank")));
                    userProfile.rentBasementDays = Long.parseLong(String.valueOf(document.get("basementdays")));
                    userProfile.rentApartmentDays = Long.parseLong(String.valueOf(document.get("apartmentdays")));
                    userProfile.amount = Long.parseLong(String.valueOf(document.get("amount")));
                    userProfile.interestDate = Long.parseLong(String.valueOf(document.get("interestdate")));
                    // parseBoolean gives true only for the text "true" in any letter case; a
                    // missing field becomes "null" and parses to false.
                    userProfile.loggedIn = Boolean.parseBoolean(String.valueOf(document.get("loggedin")));

                    this.savedGames.add(userProfile);
                }
            }

            Log.e(TAG, "Saved Games: " + this.savedGames.size());
            this.refreshList();
        } else {
            // On failure the list built so far, which is empty after loadSavedGames, is shown with
            // the no-saves layout.
            Log.e(this.TAG, "Get failed with ", task.getException());
            this.refreshList();
        }
    }

    /**
     * Turns the single fetched document into the active profile, using the same field mapping as
     * onGamesLoaded.
     */
    public void onGameLoaded(Task<DocumentSnapshot> task) {
        if (task.isSuccessful()) {
            DocumentSnapshot document = task.getResult();
            // A missing document, for example one that has already been deleted, leaves
            // currentGame unchanged and just closes the dialog.
            if (document != null && document.exists()) {
                Log.e(this.TAG, "DocumentSnapshot data: " + document.getData());

                UserProfile userProfile = new UserProfile();
                userProfile.userId = String.valueOf(document.get("id"));
                userProfile.userName = String.valueOf(document.get("name"));
                userProfile.createdDate = String.valueOf(document.get("created"));
                userProfile.lodging = String.valueOf(document.get("lodging"));
                userProfile.transport = String.valueOf(document.get("transport"));
                userProfile.weapon = String.valueOf(document.get("weapon"));
                userProfile.education = String.valueOf(document.get("education"));
                userProfile.criminalSkills = String.valueOf(document.get("criminalskills"));
                userProfile.specialSkills = String.valueOf(document.get("specialskills"));
                userProfile.age = Integer.parseInt(String.valueOf(document.get("age")));
                userProfile.hunger = Integer.parseInt(String.valueOf(document.get("hunger")));
                userProfile.health = Integer.parseInt(String.valueOf(document.get("health")));
                userProfile.cash = Long.parseLong(String.valueOf(document.get("cash")));
                userProfile.bank = Long.parseLong(String.valueOf(document.get("bank")));
                userProfile.rentBasementDays = Long.parseLong(String.valueOf(document.get("basementdays")));
                userProfile.rentApartmentDays = Long.parseLong(String.valueOf(document.get("apartmentdays")));
                userProfile.amount = Long.parseLong(String.valueOf(document.get("amount")));
                userProfile.interestDate = Long.parseLong(String.valueOf(document.get("interestdate")));
                userProfile.loggedIn = Boolean.parseBoolean(String.valueOf(document.get("loggedin")));

                // The loaded save replaces the active profile and is persisted before the list is
                // redrawn; the list itself is not queried again.
                this.currentGame = userProfile;
                this.saveUserPrefs();
                this.refreshList();
            } else {
                Log.e(this.TAG, "No such document");
                this.refreshList();
            }
        } else {
            Log.e(this.TAG, "Get failed with ", task.getException());
            this.refreshList();
        }
    }
    // endregion
}
