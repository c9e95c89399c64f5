// Stand-in for the Google sign-in client (the SDK is not served here). Its sign-in intent
// opens no screen: it carries the local player's account, which the caller gets back as the
// result data of its request and reads with Auth.GoogleSignInApi.getSignInResultFromIntent.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.UUID;

public class GoogleSignInClient {
    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        String id = localPlayerId();
        Intent intent = new Intent(GoogleSignIn.ACTION_SIGN_IN);
        intent.putExtra(GoogleSignIn.EXTRA_ID, id);
        intent.putExtra(GoogleSignIn.EXTRA_DISPLAY_NAME, "Player " + id.substring(0, Math.min(8, id.length())));
        if (options.serverClientId != null) {
            intent.putExtra(GoogleSignIn.EXTRA_SERVER_AUTH_CODE, UUID.randomUUID().toString());
        }
        return intent;
    }

    public Task<Void> signOut() {
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        GoogleSignIn.signedInAccount = null;
        source.setResult(null);
        return source.getTask();
    }

    /** The device's ANDROID_ID, or else an id made once and kept in this stand-in's preferences. */
    private String localPlayerId() {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id != null && !id.isEmpty()) {
            return id;
        }
        SharedPreferences preferences = context.getSharedPreferences("google_sign_in_stand_in", Context.MODE_PRIVATE);
        id = preferences.getString("player_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString("player_id", id).apply();
        }
        return id;
    }
}
