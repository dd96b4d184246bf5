/*
 * Builds the IMAP account setup view model from four enclosing-scope dependencies, using no
 * parameters and no account scope.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.login.ImapLoginRepository
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.ui.login.viewmodels.ImapAccountSetupViewModel

/**
 * Arguments are positional, so their order must match the ImapAccountSetupViewModel constructor.
 */
val ImapAccountSetupViewModelDefinition: ScopeViewModel<ImapAccountSetupViewModel> = {
    ImapAccountSetupViewModel(
        get<ImapLoginRepository>(),
        get<AnalyticsLogger>(),
        get<AppConfigRepository>(),
        get<AccountManager>()
    )
}
