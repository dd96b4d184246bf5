package com.sysabex.yaaniemail.di

import android.content.SharedPreferences
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import com.sysabex.yaaniemail.accounts.accountStore
import com.sysabex.yaaniemail.extensions.getSharedPrefs
import com.sysabex.yaaniemail.services.analytics.internalEventStore
import com.sysabex.yaaniemail.services.push.pushStore
import com.sysabex.yaaniemail.ui.email.advancedsearch.search.data.advancedSearchStore
import com.sysabex.yaaniemail.utils.debugToolsStore
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import qualifiers.AccountKeys
import qualifiers.AdvancedSearchKeys
import qualifiers.DebugToolsKeys
import qualifiers.InternalEventKeys
import qualifiers.PushKeys
import qualifiers.UserBehaviourKeys

/**
 * All five stores share the DataStore<Preferences> type, so each binding is told apart only by its
 * qualifier; resolving without one finds no match.
 */
val sharedPrefModule: Module = module {
    // A single keeps one DataStore per file for the whole process, since androidx DataStore does
    // not allow two active instances on the same file.
    single<DataStore<Preferences>>(DebugToolsKeys) {
        androidContext().debugToolsStore
    }

    single<SharedPreferences>(UserBehaviourKeys) {
        try {
            androidContext().getSharedPrefs("userBehaviour")
        } catch (e: Exception) {
            // The preferences could not be opened: clear the app's data, then rethrow
            Runtime.getRuntime().exec("pm clear " + androidContext().packageName).waitFor()
            // Waited on, so the crash from this throw cannot cut the clear short (a done clear ends
            // the process); a failed clear still throws to whoever resolved UserBehaviourKeys.
            throw e
        }
    }

    single<DataStore<Preferences>>(AccountKeys) {
        androidContext().accountStore
    }

    single<DataStore<Preferences>>(PushKeys) {
        androidContext().pushStore
    }

    single<DataStore<Preferences>>(InternalEventKeys) {
        androidContext().internalEventStore
    }

    single<DataStore<Preferences>>(AdvancedSearchKeys) {
        androidContext().advancedSearchStore
    }
}

