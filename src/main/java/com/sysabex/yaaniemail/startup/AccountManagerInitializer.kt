/*
 * Resolves the Koin-bound AccountManager as an App Startup component during application startup.
 */
package com.sysabex.yaaniemail.startup

import android.accounts.AccountManager
import android.content.Context
import androidx.startup.Initializer
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class AccountManagerInitializer : Initializer<AccountManager>, KoinComponent {
    override fun create(context: Context): AccountManager {
        return get<AccountManager>()
    }

    /**
     * KoinInitializer runs first, since get would fail without a started global Koin.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return mutableListOf(
            KoinInitializer::class.java
        )
    }
}
