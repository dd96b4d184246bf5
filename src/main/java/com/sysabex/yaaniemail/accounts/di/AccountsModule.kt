package com.sysabex.yaaniemail.accounts.di

import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.AccountStorage
import com.sysabex.yaaniemail.utils.TokenStore
import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.bind
import org.koin.dsl.module
import qualifiers.AccountKeys
import android.accounts.AccountManager as AndroidAccountManager

/**
 * The accounts: the platform account manager, the account store (which also keeps the tokens) and
 * the app's AccountManager on top of them, one instance each for the whole process.
 */
val accountsModule = module {
    single { AndroidAccountManager.get(androidContext()) }
    single { AccountStorage(androidContext(), get(), get(AccountKeys)) } bind TokenStore::class
    single { AccountManager(get(), get(), get(), get(), androidApplication(), get()) }
}
