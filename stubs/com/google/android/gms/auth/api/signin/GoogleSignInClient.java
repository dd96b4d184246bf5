// Stand-in for com.google.android.gms:play-services-auth (GoogleSignInClient), which no registry serves.
// The sign-in intent names the action "com.google.android.gms.auth.GOOGLE_SIGN_IN" with the requested
// account name; no Google activity answers it, a test gives the result.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

public class GoogleSignInClient {

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN")
                .setPackage(context.getPackageName())
                .putExtra("accountName", options.accountName);
    }
}
