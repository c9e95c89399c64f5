// Stand-in for a Firebase Auth Play Games credential (the SDK is not served here).
package com.google.firebase.auth;

public class PlayGamesAuthCredential extends AuthCredential {
    final String serverAuthCode;

    public PlayGamesAuthCredential(String serverAuthCode) {
        this.serverAuthCode = serverAuthCode;
    }
}
