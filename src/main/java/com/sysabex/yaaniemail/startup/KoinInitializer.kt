/*
 * Starts the process-wide Koin container during App Startup, giving it the Android context and
 * loading every feature's dependency module. The account and preference initializers declare this
 * class as a dependency, so their Koin lookups happen only after this create has returned.
 */
package com.sysabex.yaaniemail.startup

import android.content.Context
import androidx.startup.Initializer
import com.sysabex.yaaniemail.accounts.di.accountsModule
import com.sysabex.yaaniemail.contacts.list.di.contactsListModule
import com.sysabex.yaaniemail.di.analyticsModule
import com.sysabex.yaaniemail.di.appModule
import com.sysabex.yaaniemail.di.featureToggleModule
import com.sysabex.yaaniemail.di.managerModule
import com.sysabex.yaaniemail.di.operationModule
import com.sysabex.yaaniemail.di.repositoryModule
import com.sysabex.yaaniemail.di.sharedPrefModule
import com.sysabex.yaaniemail.di.storageModule
import com.sysabex.yaaniemail.di.viewModelModule
import com.sysabex.yaaniemail.di.viewStateMapperModule
import com.sysabex.yaaniemail.navigation.navigationModule
import com.sysabex.yaaniemail.network.di.networkModule
import org.koin.android.ext.koin.androidContext
import org.koin.core.KoinApplication
import org.koin.core.context.startKoin
import unnamed.contactsDetailsModule

class KoinInitializer : Initializer<KoinApplication> {
    override fun create(context: Context): KoinApplication {
        // startKoin registers the global Koin instance used by KoinComponent lookups; App Startup
        // runs this once, and a second start in the same process would throw.
        return startKoin {
            // Makes the context available to module definitions that call androidContext().
            androidContext(context)
            modules(
                listOf(
                    appModule,
                    analyticsModule,
                    managerModule,
                    sharedPrefModule,
                    storageModule,
                    networkModule,
                    operationModule,
                    repositoryModule,
                    viewModelModule,
                    featureToggleModule,
                    viewStateMapperModule,
                    navigationModule,
                    contactsListModule,
                    contactsDetailsModule,
                    accountsModule,
                    com.sysabex.yaaniemail.aifeature.di.aiModule
                )
            )
        }
    }

    /**
     * With no dependencies, App Startup can run this before any initializer that needs Koin.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = mutableListOf()
}
