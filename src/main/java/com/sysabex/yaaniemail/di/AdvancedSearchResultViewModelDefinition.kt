/*
 * Builds the advanced search results view model. The query state comes from the caller's
 * parameters. The network monitor and view data mapper come from the enclosing scope. The
 * repositories, date-time provider and filter item factory come from the current account's scope.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.repository.maillist.repository.MailListRepository
import com.sysabex.yaaniemail.ui.email.advancedsearch.AdvancedSearchQueryStateArgs
import com.sysabex.yaaniemail.ui.email.advancedsearch.FilterItemFactory
import com.sysabex.yaaniemail.ui.email.advancedsearch.results.data.AdvancedSearchResultsRepository
import com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation.AdvancedSearchResultViewDataMapper
import com.sysabex.yaaniemail.ui.email.advancedsearch.results.presentation.AdvancedSearchResultViewModel
import com.sysabex.yaaniemail.utils.NetworkMonitor
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider

/**
 * The account scope is looked up once and reused, so every account-bound dependency belongs to the
 * same account. The first parameter must be an AdvancedSearchQueryStateArgs.
 */
val AdvancedSearchResultViewModelDefinition: ScopeViewModel<AdvancedSearchResultViewModel> = { parameters ->
    val accountScope = getOrCreateScope(currentAccountId())
    AdvancedSearchResultViewModel(
        queryState = parameters.get<AdvancedSearchQueryStateArgs>(),
        advancedSearchResultsRepository = accountScope.get<AdvancedSearchResultsRepository>(),
        mailListRepository = accountScope.get<MailListRepository>(),
        networkHelper = get<NetworkMonitor>(),
        viewDataMapper = get<AdvancedSearchResultViewDataMapper>(),
        dateTimeProvider = accountScope.get<DateTimeProvider>(),
        filterViewStateMapper = accountScope.get<FilterItemFactory>()
    )
}
