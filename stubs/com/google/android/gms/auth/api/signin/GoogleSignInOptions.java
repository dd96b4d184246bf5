// Stand-in for com.google.android.gms:play-services-auth (GoogleSignInOptions), which no registry serves.
// Holds what the app asks for; nothing is sent to Google.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoogleSignInOptions {

    /**
     * This default holds no scopes and asks for nothing, unlike the library's DEFAULT_SIGN_IN,
     * which asks for the user's ID and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(null, null, false, false, new ArrayList<>());

    final String accountName;
    final String serverClientId;
    final boolean forceCodeForRefreshToken;
    final boolean email;
    final List<Scope> scopes;

    private GoogleSignInOptions(String accountName, String serverClientId, boolean forceCodeForRefreshToken,
                                boolean email, List<Scope> scopes) {
        this.accountName = accountName;
        this.serverClientId = serverClientId;
        this.forceCodeForRefreshToken = forceCodeForRefreshToken;
        this.email = email;
        this.scopes = scopes;
    }

    public static final class Builder {
        private String accountName;
        private String serverClientId;
        private boolean forceCodeForRefreshToken;
        private boolean email;
        private final List<Scope> scopes;

        public Builder(GoogleSignInOptions options) {
            accountName = options.accountName;
            serverClientId = options.serverClientId;
            forceCodeForRefreshToken = options.forceCodeForRefreshToken;
            email = options.email;
            scopes = new ArrayList<>(options.scopes);
        }

        public Builder requestServerAuthCode(String serverClientId, boolean forceCodeForRefreshToken) {
            this.serverClientId = serverClientId;
            this.forceCodeForRefreshToken = forceCodeForRefreshToken;
            return this;
        }

        public Builder requestEmail() {
            this.email = true;
            return this;
        }

        /**
         * The scopes go into a list, so a scope asked for twice is held twice, unlike the
         * library's builder, which keeps its scopes in a set.
         */
        public Builder requestScopes(Scope scope, Scope... scopes) {
            this.scopes.add(scope);
            this.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public Builder setAccountName(String accountName) {
            this.accountName = accountName;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(accountName, serverClientId, forceCodeForRefreshToken, email, scopes);
        }
    }
}
