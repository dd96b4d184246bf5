/*
 * Builds a SettingsPhoneNumberViewModel for Koin. App config and login come from the calling
 * scope, and the account repository comes from the scope of the account that settings manages.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.settings.fragments.phonenumber.viewmodel.SettingsPhoneNumberViewModel
import app.network.api.LoginApi
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SettingsPhoneNumberViewModelDefinition : Function2<Scope, ParametersHolder, SettingsPhoneNumberViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SettingsPhoneNumberViewModel {
        // The repository uses the settings-managed account's scope, not the selected account's,
        // and getScope throws if that scope does not exist yet.
        return SettingsPhoneNumberViewModel(
            scope.get<AppConfigRepository>(),
            scope.get<LoginApi>(),
            scope.getScope(scope.settingsManagedAccountId()).get<AccountRepository>()
        )
    }
}
