package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.warnings.DynamicWarningsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** The warnings of the selected account, from the use case of that account's scope. */
internal val DynamicWarningsViewModelDefinition: Scope.(ParametersHolder) -> DynamicWarningsViewModel = {
  val accountId = currentAccountId()
  DynamicWarningsViewModel(
    accountId = accountId,
    getWarningsUseCase = getOrCreateScope(accountId).get(),
  )
}
