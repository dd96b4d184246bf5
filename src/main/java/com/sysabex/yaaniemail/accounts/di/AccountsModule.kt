package com.sysabex.yaaniemail.accounts.di

import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.AccountStorage
import com.sysabex.yaaniemail.utils.TokenStore
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import qualifiers.AccountKeys

/**
 * The account singletons: the platform account manager, the storage of the accounts in it and the
 * app's [AccountManager] over both. The app's AccountManager creates the Koin scope of each
 * account, so everything per account hangs off this module.
 */
val accountsModule: Module = module {
    single { android.accounts.AccountManager.get(androidContext()) }
    // The account storage also keeps the device id of each account.
    single { AccountStorage(androidContext(), get(), get(AccountKeys)) } bind TokenStore::class
    single { AccountManager(get(), get(), get(), get(), androidApplication(), get()) }
}
