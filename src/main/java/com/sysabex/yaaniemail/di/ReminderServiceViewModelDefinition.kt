/*
 * Builds the reminder service view model from the enclosing scope's registration API and account
 * manager, plus an AccountRepository from the current account's scope.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.ui.reminderservice.viewmodels.ReminderServiceViewModel
import app.network.api.RegistrationApi

val ReminderServiceViewModelDefinition: ScopeViewModel<ReminderServiceViewModel> = {
    val currentAccountScope = getOrCreateScope(currentAccountId())
    ReminderServiceViewModel(
        get<RegistrationApi>(),
        currentAccountScope.get<AccountRepository>(),
        get<AccountManager>(),
        )
}
