package com.sysabex.yaaniemail.mails.ui.email.composer.activities

import android.content.ComponentCallbacks

import com.sysabex.yaaniemail.accounts.AccountManager

import folders.FolderInfo

/**
 * Resolves [FolderInfo] from the scope named by the given scope id, or by the current
 * account id when none is given.
 */
class AccountScopedConfigProvider(
    private val callbacks: ComponentCallbacks,
    private val scopeId: String?,
    private val parameters: (() -> Any)?,
) : () -> Any? {

    override fun invoke(): Any? {
        val koin = Ha.b_2.a(callbacks)
        // AccountManager is read from the root scope, so it is looked up even when scopeId is
        // given.
        val accountManager = koin.o().e().e(AccountManager::class, null, null) as AccountManager
        // A non-null scopeId wins; only a null one falls back to the current account, so an empty
        // string is used as it is.
        return koin.m(scopeId ?: accountManager.currentAccountId())
            .e(FolderInfo::class, null, parameters)
    }
}
