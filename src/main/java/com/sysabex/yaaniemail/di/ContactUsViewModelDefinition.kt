/*
 * Builds a ContactUsViewModel for Koin, resolving all five dependencies from the calling scope,
 * with no account scope lookup.
 */
package com.sysabex.yaaniemail.di

import android.content.Context
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.login.TokenRepository
import com.sysabex.yaaniemail.services.device.DeviceManager
import com.sysabex.yaaniemail.ui.sendfeedback.viewmodel.ContactUsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ContactUsViewModelDefinition : Function2<Scope, ParametersHolder, ContactUsViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ContactUsViewModel {
        // Koin matches constructor arguments by position, so this order must match
        // ContactUsViewModel's parameter list; call parameters are ignored.
        return ContactUsViewModel(
            scope.get<AppConfigRepository>(),
            scope.get<Context>(),
            scope.get<DeviceManager>(),
            scope.get<AccountManager>(),
            scope.get<TokenRepository>(),
        )
    }
}
