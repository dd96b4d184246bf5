/*
 * Registers app-wide singletons with Koin: JSON, navigation, networking, environment, storage,
 * encryption, system services and image loading. Each `single` is built lazily on its first lookup
 * and then reused for the life of the container. The `get()` calls resolve types such as Context,
 * AppConfigRepository, AccountStorage, DeviceManager and TokenRepository, which must be defined in
 * modules loaded alongside this one.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.utils.NetworkHelper
import navigator.MailDetailNavigator
import android.app.KeyguardManager
import android.app.admin.DevicePolicyManager
import android.content.ComponentName
import android.content.Context
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.preferencesDataStoreFile
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.AccountStorage
import com.sysabex.yaaniemail.mailcommon.AppStorage
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.login.TokenRepository
import com.sysabex.yaaniemail.services.YaaniMailDeviceAdminReceiver
import com.sysabex.yaaniemail.services.device.DeviceManager
import com.sysabex.yaaniemail.utilities.EnvironmentManager
import com.sysabex.yaaniemail.utilities.ResourceProvider
import com.sysabex.yaaniemail.utils.AESHelper
import imageloading.GlideRequestBuilder
import json.GsonProvider
import app.network.api.AccountSession
import app.network.api.AuthStringProvider
import org.koin.core.module.Module
import org.koin.dsl.binds
import org.koin.dsl.module

val appModule: Module = module {

    single { GsonProvider.create() }

    single { MailDetailNavigator() }

    single { NetworkHelper(get()) }

    // `binds` lets one EnvironmentManager instance also answer lookups for AccountSession and
    // AuthStringProvider, so all three share state.
    single {
        EnvironmentManager(get<AppConfigRepository>(), get<AccountStorage>(), get<AppStorage>())
    } binds arrayOf(AccountSession::class, AuthStringProvider::class)

    // The app-wide preferences store behind AppStorage, one DataStore for the process.
    single {
        AppStorage(PreferenceDataStoreFactory.create { get<Context>().preferencesDataStoreFile("appPrefs") })
    }

    single { AESHelper() }

    // Registered under the interface type, so callers must request FoldersRepositoryFactory, not
    // the Koin-backed class.
    single<FoldersRepositoryFactory> {
        KoinFoldersRepositoryFactory()
    }

    single { ResourceProvider(get()) }

    // The explicit type lets get<DevicePolicyManager>() find this system service.
    single<android.app.admin.DevicePolicyManager> {
        getDevicePolicyManager(get())
    }

    single<KeyguardManager> {
        getKeyguardManager(get())
    }

    // This is the only ComponentName registered here, so an unqualified get<ComponentName>()
    // yields the device admin receiver component.
    single<ComponentName> {
        getDeviceAdminComponent(get())
    }

    // The EnvironmentManager it takes is the singleton registered above.
    single {
        GlideRequestBuilder(
            get<DeviceManager>(),
            get<AccountManager>(),
            get<TokenRepository>(),
            get<EnvironmentManager>()
        )
    }
}

private fun getDevicePolicyManager(context: Context): DevicePolicyManager {
    return context.getSystemService(Context.DEVICE_POLICY_SERVICE) as DevicePolicyManager
}

private fun getKeyguardManager(context: Context): KeyguardManager {
    return context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager
}

/**
 * Component name of the app's device admin receiver.
 */
fun getDeviceAdminComponent(context: Context): ComponentName {
    return ComponentName(context, YaaniMailDeviceAdminReceiver::class.java)
}
