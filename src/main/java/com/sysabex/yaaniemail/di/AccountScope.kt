package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.accounts.AccountManager
import org.koin.core.scope.Scope

/**
 * Resolves the selected account id through [AccountManager].
 */
internal fun Scope.currentAccountId(): String = get<AccountManager>().selectedAccountId
