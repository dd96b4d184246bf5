package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.main.shell.obsalio.ObsalioManager
import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager
import com.sysabex.yaaniemail.services.device.DeviceManager
import com.sysabex.yaaniemail.theme.icon.AndroidLauncherIconController
import launchericon.LauncherIconController
import com.sysabex.yaaniemail.utils.TokenStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidApplication
import org.koin.dsl.module

/**
 * Koin module holding app-wide singletons, so every consumer shares one DeviceManager and one
 * ObsalioManager.
 */
val managerModule = module {
    single { DeviceManager(get<TokenStore>()) }

    // The special-day launcher icons: AndroidLauncherBroadcastReceiver and AndroidLauncherIconWorker get it from Koin.
    single<LauncherIconController> { AndroidLauncherIconController(androidApplication()) }

    // The storage information screen's intents into the storage cleanup.
    single { navigation.IntentFactory() }

    // The warnings screen's rows open the settings at the storage information or the phone number.
    single<navigation.SettingsNavigation> { com.sysabex.yaaniemail.settings.navigation.SettingsNavigationImpl(get()) }

    single {
        // The last argument's type is inferred from the constructor, so it must already be
        // registered elsewhere.
        ObsalioManager(
            get<AppConfigRepository>(),
            get<DeviceManager>(),
            get<AccountManager>(),
            get<UserBehaviorManager>(),
            androidApplication(),
            // The user updates outlive any screen, so they run in a scope of their own.
            CoroutineScope(SupervisorJob() + Dispatchers.IO),
        )
    }
}

