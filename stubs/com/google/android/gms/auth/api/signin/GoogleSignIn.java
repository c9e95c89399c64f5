// Stand-in for Google sign-in (the SDK is not served here). The signed-in account is kept
// in this process; the sign-in intent and its extras are described in GoogleSignInClient.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public final class GoogleSignIn {
    static final String ACTION_SIGN_IN = "com.google.android.gms.auth.api.signin.STAND_IN_SIGN_IN";
    static final String EXTRA_ID = "account_id";
    static final String EXTRA_DISPLAY_NAME = "account_display_name";
    static final String EXTRA_SERVER_AUTH_CODE = "account_server_auth_code";

    static GoogleSignInAccount signedInAccount;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity.getApplicationContext(), options);
    }

    /** The account of the last successful sign-in in this process, or null. */
    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        return signedInAccount;
    }

    /** Backs Auth.GoogleSignInApi: a sign-in intent sent back as result data signs its account in. */
    public static GoogleSignInResult getSignInResultFromIntent(Intent data) {
        if (data == null) {
            return new GoogleSignInResult(null, new Status(CommonStatusCodes.CANCELED,
                    "Sign-in cancelled: no result data"));
        }
        String id = data.getStringExtra(EXTRA_ID);
        if (!ACTION_SIGN_IN.equals(data.getAction()) || id == null) {
            return new GoogleSignInResult(null, new Status(CommonStatusCodes.ERROR,
                    "Sign-in failed: the result data holds no signed-in account"));
        }
        GoogleSignInAccount account = new GoogleSignInAccount(id,
                data.getStringExtra(EXTRA_DISPLAY_NAME), data.getStringExtra(EXTRA_SERVER_AUTH_CODE));
        signedInAccount = account;
        return new GoogleSignInResult(account, Status.RESULT_SUCCESS);
    }
}
