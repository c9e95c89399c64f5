// Stand-in for Google sign-in's Auth entry point (the SDK is not served here).
package com.google.android.gms.auth.api;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

public final class Auth {
    /** Reads the result of the sign-in intent that GoogleSignInClient hands out. */
    public static final GoogleSignInApi GoogleSignInApi = GoogleSignIn::getSignInResultFromIntent;

    private Auth() {
    }
}
