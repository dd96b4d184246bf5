package com.sysabex.yaaniemail.services.account

import android.accounts.AbstractAccountAuthenticator
import android.accounts.Account
import android.accounts.AccountAuthenticatorResponse
import android.content.Context
import android.os.Bundle
import org.koin.core.component.KoinComponent

/**
 * This class is an implementation of AbstractAccountAuthenticator.
 */
internal class AccountAuthenticator(context: Context) :
        AbstractAccountAuthenticator(context), KoinComponent {

    // Editing properties is not supported
    override fun editProperties(r: AccountAuthenticatorResponse, s: String): Bundle =
            throw UnsupportedOperationException()

    // Don't add additional accounts
    override fun addAccount(
            response: AccountAuthenticatorResponse?,
            accountType: String?,
            authTokenType: String?,
            requiredFeatures: Array<String>?,
            sessionOptions: Bundle?
    ): Bundle? = throw UnsupportedOperationException()

    // Ignore attempts to confirm credentials

    override fun confirmCredentials(
            r: AccountAuthenticatorResponse,
            account: Account,
            bundle: Bundle
    ): Bundle? = null

    // Getting an authentication token is not supported
    override fun getAuthToken(
            r: AccountAuthenticatorResponse,
            account: Account,
            s: String,
            bundle: Bundle
    ): Bundle? = throw UnsupportedOperationException()

    // Getting a label for the auth token is not supported
    override fun getAuthTokenLabel(s: String): String? =
            throw UnsupportedOperationException()

    // Updating user credentials is not supported
    override fun updateCredentials(
            r: AccountAuthenticatorResponse,
            account: Account,
            s: String,
            bundle: Bundle
    ): Bundle? = throw UnsupportedOperationException()

    // Checking features for the account is not supported
    override fun hasFeatures(
            r: AccountAuthenticatorResponse,
            account: Account,
            strings: Array<String>
    ): Bundle? = throw UnsupportedOperationException()

    /**
     * This throws like the other unsupported calls. Only confirmCredentials returns normally, with
     * null. AuthenticatorService hands out this instance's binder, so every other framework
     * request for this account type ends in UnsupportedOperationException, including adding
     * accounts and asking whether removal is allowed.
     */
    override fun getAccountRemovalAllowed(
        response: AccountAuthenticatorResponse?,
        account: Account?
    ): Bundle = throw UnsupportedOperationException()
}
