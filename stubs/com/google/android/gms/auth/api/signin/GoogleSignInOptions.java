// Stand-in for Google sign-in options (the SDK is not served here).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GoogleSignInOptions {
    /**
     * Holds no scopes in this stub, while the SDK's default games sign-in asks for the Games Lite
     * scope.
     */
    public static final GoogleSignInOptions DEFAULT_GAMES_SIGN_IN =
            new GoogleSignInOptions(null, Collections.<Scope>emptySet());

    /** The web client a server auth code is asked for, or null for none. */
    final String serverClientId;
    final Set<Scope> scopes;

    GoogleSignInOptions(String serverClientId, Set<Scope> scopes) {
        this.serverClientId = serverClientId;
        this.scopes = Collections.unmodifiableSet(new HashSet<>(scopes));
    }

    public static class Builder {
        private String serverClientId;
        private final Set<Scope> scopes = new HashSet<>();

        public Builder(GoogleSignInOptions options) {
            serverClientId = options.serverClientId;
            scopes.addAll(options.scopes);
        }

        public Builder requestServerAuthCode(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public Builder requestScopes(Scope scope, Scope... more) {
            scopes.add(scope);
            Collections.addAll(scopes, more);
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(serverClientId, scopes);
        }
    }
}
