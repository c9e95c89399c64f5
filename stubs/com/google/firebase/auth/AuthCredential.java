// Stand-in for a Firebase Auth credential (the SDK is not served here).
package com.google.firebase.auth;

public abstract class AuthCredential {
    AuthCredential() {
    }
}
