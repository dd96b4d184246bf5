/*
 * Holds two Koin definitions for settings activity view models that share a class name but live in
 * different packages. Both draw every dependency from the calling scope and none from an account
 * scope.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager
import com.sysabex.yaaniemail.ui.settings.activity.viewmodel.SettingsActivityViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * This ui.settings variant also takes glideRequestBuilder from the calling scope, which the fully
 * qualified settings.activity variant below does not receive.
 */
internal val SettingsActivityViewModelDefinition: Scope.(ParametersHolder) -> SettingsActivityViewModel = {
  SettingsActivityViewModel(
    userBehaviorManager = get<UserBehaviorManager>(),
    accountManager = get<AccountManager>(),
    appConfigRepository = get<AppConfigRepository>(),
    glideRequestBuilder = get(),
    appStorage = get(),
  )
}

/** The settings copy's activity view model (SettingsActivity, SettingsTopLevelFragment, SettingsAccountFragment). */
internal val SettingsActivityViewModelFullDefinition: Scope.(ParametersHolder) -> com.sysabex.yaaniemail.settings.activity.viewmodel.SettingsActivityViewModel = {
  com.sysabex.yaaniemail.settings.activity.viewmodel.SettingsActivityViewModel(
    userBehaviorManager = get<UserBehaviorManager>(),
    accountManager = get<AccountManager>(),
    appConfigRepository = get<AppConfigRepository>(),
    appStorage = get(),
  )
}
