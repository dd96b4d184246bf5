package com.sysabex.yaaniemail.mails.ui.email.composer.activities

import android.content.ComponentCallbacks

import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider

/**
 * Resolves [DateTimeProvider] from the scope named by the given scope id, or by the current
 * account id when none is given.
 */
class AccountScopedDateTimeProvider(
    private val callbacks: ComponentCallbacks,
    private val scopeId: String?,
    private val parameters: (() -> Any)?,
) : () -> Any? {

    override fun invoke(): Any? {
        val koin = Ha.b_2.a(callbacks)
        // Looked up before the null check, so resolving AccountManager must succeed even when
        // scopeId is supplied.
        val accountManager = koin.o().e().e(AccountManager::class, null, null) as AccountManager
        // With scopeId null, each call can land in a different scope if the current account
        // changed between calls.
        return koin.m(scopeId ?: accountManager.currentAccountId())
            .e(DateTimeProvider::class, null, parameters)
    }
}
