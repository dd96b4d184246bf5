package com.sysabex.yaaniemail.mails.ui.email.composer.activities

import android.content.ComponentCallbacks

import com.sysabex.yaaniemail.accounts.AccountManager

import settings.AccountSettings

/**
 * Resolves [AccountSettings] from the scope named by the given scope id, or by the current
 * account id when none is given.
 */
class AccountScopedSettingsProvider(
    private val callbacks: ComponentCallbacks,
    private val scopeId: String?,
    private val parameters: (() -> Any)?,
) : () -> Any? {

    override fun invoke(): Any? {
        val koin = Ha.b_2.a(callbacks)
        // The account manager comes from the root scope on every call, whether or not scopeId is
        // set.
        val accountManager = koin.o().e().e(AccountManager::class, null, null) as AccountManager
        // Settings follow the current account only when scopeId is null; a given id pins them to
        // that scope regardless of account switches.
        return koin.m(scopeId ?: accountManager.currentAccountId())
            .e(AccountSettings::class, null, parameters)
    }
}
