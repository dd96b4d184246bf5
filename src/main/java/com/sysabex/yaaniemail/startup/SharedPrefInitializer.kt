/*
 * Forces the user-behaviour SharedPreferences and four qualified DataStore bindings to be resolved
 * from Koin at startup, after KoinInitializer has run.
 */
package com.sysabex.yaaniemail.startup

import android.content.Context
import android.content.SharedPreferences
import androidx.datastore.core.DataStore
import androidx.startup.Initializer
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import qualifiers.AccountKeys
import qualifiers.AdvancedSearchKeys
import qualifiers.InternalEventKeys
import qualifiers.PushKeys
import qualifiers.UserBehaviourKeys

class SharedPrefInitializer : Initializer<Unit>, KoinComponent {

    // Resolves the preference stores from Koin so they are created at startup.
    fun registerBindings(context: Context) {
        get<SharedPreferences>(UserBehaviourKeys)
        // Each qualifier selects one of several DataStore bindings of the same type, and the
        // resolved instances are discarded.
        get<DataStore<*>>(AccountKeys)
        get<DataStore<*>>(PushKeys)
        get<DataStore<*>>(InternalEventKeys)
        get<DataStore<*>>(AdvancedSearchKeys)
    }

    override fun create(context: Context) {
        registerBindings(context)
    }

    /**
     * Required because get throws if Koin has not been started.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> {
        return mutableListOf(KoinInitializer::class.java)
    }
}
