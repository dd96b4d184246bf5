package com.sysabex.yaaniemail.mails.ui.email.composer.activities

import android.content.ComponentCallbacks

import com.sysabex.yaaniemail.accounts.AccountManager

/**
 * Resolves [AccountManager] from the Koin scope of the given ComponentCallbacks
 * by the given qualifier and parameters.
 */
class AccountManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Xa.a_2?,
    private val parameters: (() -> Any)?,
) : () -> Any? {

    /**
     * A fresh lookup on every call; a null qualifier selects the default AccountManager binding in
     * the scope.
     */
    override fun invoke(): Any? =
        Ha.a_2.a(callbacks).e(AccountManager::class, qualifier, parameters)
}
