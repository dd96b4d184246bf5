package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import org.koin.android.ext.koin.a_2
import setup.SetupRepository
import app.viewmodels.PinLockViewModel

/**
 * The first argument is resolved through a_2 on this scope instead of get; the rest are root
 * singletons.
 */
val PinLockViewModelDefinition: ScopeViewModel<PinLockViewModel> = {
    PinLockViewModel(
        a_2.a(this),
        get<SetupRepository>(),
        get<AccountManager>(),
        get<AppConfigRepository>()
    )
}
