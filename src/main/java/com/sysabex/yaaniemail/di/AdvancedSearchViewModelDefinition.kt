/*
 * Builds an AdvancedSearchViewModel for Koin, mixing dependencies from two scopes. The search
 * arguments come from the call's parameters. Only the network monitor comes from the calling
 * scope; the rest come from the selected account's scope.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.repository.maillist.repository.MailListRepository
import com.sysabex.yaaniemail.ui.email.advancedsearch.AdvancedSearchQueryStateArgs
import com.sysabex.yaaniemail.ui.email.advancedsearch.FilterItemFactory
import com.sysabex.yaaniemail.ui.email.advancedsearch.search.data.AdvancedSearchStorage
import com.sysabex.yaaniemail.ui.email.advancedsearch.search.presentation.AdvancedSearchViewModel
import com.sysabex.yaaniemail.utils.NetworkMonitor
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object AdvancedSearchViewModelDefinition : Function2<Scope, ParametersHolder, AdvancedSearchViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): AdvancedSearchViewModel {
        // The selected account's scope must already exist, because Koin's getScope throws when no
        // scope has that id, unlike getOrCreateScope.
        val accountScope = scope.getScope(scope.currentAccountId())
        // The caller must pass an AdvancedSearchQueryStateArgs, because ParametersHolder.get
        // throws when no parameter of that type is present.
        return AdvancedSearchViewModel(
            parameters.get<AdvancedSearchQueryStateArgs>(),
            accountScope.get<MailListRepository>(),
            scope.get<NetworkMonitor>(),
            accountScope.get<AdvancedSearchStorage>(),
            accountScope.get<DateTimeProvider>(),
            accountScope.get<FilterItemFactory>(),
        )
    }
}
