/*
 * Builds a SettingsProfileViewModel for Koin. The account repository comes from the
 * settings-managed account's scope; the context, account manager and storage come from the calling
 * scope.
 */
package com.sysabex.yaaniemail.di

import android.content.Context
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.AccountStorage
import com.sysabex.yaaniemail.repository.account.AccountRepository
import com.sysabex.yaaniemail.ui.settings.fragments.profile.viewmodel.SettingsProfileViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SettingsProfileViewModelDefinition : Function2<Scope, ParametersHolder, SettingsProfileViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SettingsProfileViewModel {
        // The settings-managed account id is read twice here, once to choose the repository's
        // scope and once as a constructor argument.
        return SettingsProfileViewModel(
            scope.get<Context>(),
            scope.getScope(scope.settingsManagedAccountId()).get<AccountRepository>(),
            scope.settingsManagedAccountId(),
            scope.get<AccountManager>(),
            scope.get<AccountStorage>(),
        )
    }
}
