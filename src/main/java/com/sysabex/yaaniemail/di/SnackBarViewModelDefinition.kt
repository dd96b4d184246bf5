/*
 * Builds the snackbar view model from the enclosing scope's resource provider and the current
 * account's folders and mail list repositories.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.repository.folders.FoldersRepository
import com.sysabex.yaaniemail.repository.maillist.repository.MailListRepository
import com.sysabex.yaaniemail.ui.email.messages.viewmodels.SnackBarViewModel
import com.sysabex.yaaniemail.utilities.ResourceProvider

/**
 * Both repositories come from one scope lookup, so they share an account.
 */
val SnackBarViewModelDefinition: ScopeViewModel<SnackBarViewModel> = {
    val currentAccountScope = getOrCreateScope(currentAccountId())
    SnackBarViewModel(
        get<ResourceProvider>(),
        currentAccountScope.get<FoldersRepository>(),
        currentAccountScope.get<MailListRepository>()
    )
}
