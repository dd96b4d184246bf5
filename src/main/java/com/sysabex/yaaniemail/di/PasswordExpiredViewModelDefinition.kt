/*
 * Builds the password expired view model from the app config, registration API, environment
 * manager and account manager. All four are resolved in the enclosing scope and passed by
 * position.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.login.viewmodels.PasswordExpiredViewModel
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import app.network.api.RegistrationApi

val PasswordExpiredViewModelDefinition: ScopeViewModel<PasswordExpiredViewModel> = {
    PasswordExpiredViewModel(
        get<AppConfigRepository>(),
        get<RegistrationApi>(),
        get<EnvironmentManager>(),
        get<AccountManager>(),
    )
}
