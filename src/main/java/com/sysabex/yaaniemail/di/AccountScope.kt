package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.accounts.AccountManager
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Resolves the selected account id through [AccountManager].
 */
internal fun Scope.currentAccountId(): String = get<AccountManager>().selectedAccountId

/**
 * The Koin scope of the given account, created under the account scope qualifier when it does not
 * exist yet.
 */
internal fun Scope.getOrCreateScope(accountId: String): Scope =
    getKoin().getOrCreateScope(accountId, named("ACCOUNT"))
