/*
 * Builds the Google Sign-In options that request an offline server auth code, the user's email and
 * full Gmail access, optionally preselecting one account.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope
import config.GoogleOAuthConfig

/**
 * Google OAuth sign-in options builder.
 * Server Auth Code üretir.
 */
object GmailSignInOptionsFactory {
    @JvmStatic
    fun createSignInOptions(accountName: String?): GoogleSignInOptions {
        return buildSignInOptions(accountName)
    }

    @JvmStatic
    private fun buildSignInOptions(accountName: String?): GoogleSignInOptions {
        // The true flag forces a code that can be exchanged for a refresh token even when access
        // was already granted.
        val optionsBuilder = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestServerAuthCode(GoogleOAuthConfig.Companion.serverClientId(), true)
            .requestEmail()
            .requestScopes(Scope("https://mail.google.com/"))
        // With a null accountName, no account is preset.
        accountName?.let { optionsBuilder.setAccountName(it) }
        return optionsBuilder.build()
    }
}
