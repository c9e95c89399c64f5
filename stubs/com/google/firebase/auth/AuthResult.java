// Stand-in for a Firebase Auth sign-in result (the SDK is not served here).
package com.google.firebase.auth;

public interface AuthResult {
}
