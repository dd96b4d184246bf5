/*
 * Builds the debug tools view model from a repository and a view state mapper in the enclosing
 * scope, plus the current account's DateTimeProvider.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.debugtools.domain.DebugToolsRepository
import com.sysabex.yaaniemail.debugtools.presentation.viewmodel.DebugToolsViewModel
import com.sysabex.yaaniemail.debugtools.presentation.viewstate.DebugToolsViewStateMapper
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider

/**
 * Internal, so only this module can reference it.
 */
internal val DebugToolsViewModelDefinition: ScopeViewModel<DebugToolsViewModel> = {
    DebugToolsViewModel(
        get<DebugToolsRepository>(),
        get<DebugToolsViewStateMapper>(),
        getOrCreateScope(currentAccountId())
            .get<DateTimeProvider>()
    )
}
