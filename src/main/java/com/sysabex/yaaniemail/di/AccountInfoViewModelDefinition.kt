/*
 * Builds an AccountInfoViewModel for an account chosen by the caller, combining singletons from
 * the enclosing scope with that account's AccountRepository.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.settings.fragments.account.viewmodel.AccountInfoViewModel
import com.sysabex.yaaniemail.utils.NetworkMonitor

/**
 * The first parameter must be a String account id, which both selects the scope for the repository
 * and is passed to the view model.
 */
val AccountInfoViewModelDefinition: ScopeViewModel<AccountInfoViewModel> = { parameters ->
    val accountId = parameters.get<String>()
    getOrCreateScope(accountId).let {
        AccountInfoViewModel(
            networkHelper = get<NetworkMonitor>(),
            accountRepository = it.get<AccountRepository>(),
            accountId = accountId,
            accountManager = get<AccountManager>(),
            appConfigRepository = get<AppConfigRepository>()
        )
    }

}
