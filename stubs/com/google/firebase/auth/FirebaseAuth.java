// Stand-in for Firebase Auth (the SDK is not served here). A Play Games credential signs in
// the Google account (see the Google sign-in stand-in) whose server auth code it carries;
// the current user is kept in this process.
package com.google.firebase.auth;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    /** Null when nobody is signed in. */
    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        TaskCompletionSource<AuthResult> source = new TaskCompletionSource<>();
        String code = credential instanceof PlayGamesAuthCredential
                ? ((PlayGamesAuthCredential) credential).serverAuthCode : null;
        // The sign-in stand-in keeps its account for the whole process, whatever the context.
        GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(null);
        if (code != null && account != null && code.equals(account.getServerAuthCode())) {
            currentUser = new FirebaseUser(account.getId(), account.getDisplayName());
            source.setResult(new AuthResult() {
            });
        } else {
            source.setException(new IllegalArgumentException(
                    "The credential matches no signed-in Google account's server auth code"));
        }
        return source.getTask();
    }
}
