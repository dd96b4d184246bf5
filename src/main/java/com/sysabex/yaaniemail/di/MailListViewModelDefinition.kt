/*
 * Builds a MailListViewModel. The account scope is looked up once from currentAccountId(), and the
 * repositories and use cases are drawn from it, while shared services come from the calling scope.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.ui.email.messages.viewmodels.MailListViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * currentAccountId() is also passed as accountId, so both the view model's id and its
 * repositories' scope come from that call. The saved state handle is taken from the calling scope.
 */
internal val MailListViewModelDefinition: Scope.(ParametersHolder) -> MailListViewModel = {
  val scope = getScope(currentAccountId())
  MailListViewModel(
    savedStateHandle = this.get(),
    foldersRepository = scope.get(),
    mailListRepository = scope.get(),
    accountRepository = scope.get(),
    blockSenderRepository = scope.get(),
    inAppRatingRepository = scope.get(),
    appointmentRepository = scope.get(),
    accountId = currentAccountId(),
    resourcesHelper = this.get(),
    userBehaviorManager = this.get(),
    analyticsLogger = this.get(),
    networkHelper = this.get(),
    fetchAndCacheContactsUseCase = scope.get(),
    fetchAndCacheTagsUseCase = scope.get(),
    appConfigRepository = this.get(),
    accountManager = this.get(),
    calendarRepository = scope.get(),
  )
}
