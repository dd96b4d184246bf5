/*
 * Builds an AccountStatusViewModel for Koin from the AccountManager in the calling scope, with no
 * account scope lookup and no call parameters used.
 */
package com.sysabex.yaaniemail.di

import app.viewmodels.AccountStatusViewModel
import com.sysabex.yaaniemail.accounts.AccountManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AccountStatusViewModelDefinition : Function2<Scope, ParametersHolder, AccountStatusViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AccountStatusViewModel {
        return AccountStatusViewModel(scope.get<AccountManager>())
    }
}
