package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import org.koin.android.ext.koin.androidApplication
import pinlock.SetupRepository
import app.viewmodels.PinLockViewModel

/**
 * The first argument is resolved through androidApplication() on this scope instead of get; the rest are root
 * singletons.
 */
val PinLockViewModelDefinition: ScopeViewModel<PinLockViewModel> = {
    PinLockViewModel(
        androidApplication(),
        get<SetupRepository>(),
        get<AccountManager>(),
        get<AppConfigRepository>()
    )
}
