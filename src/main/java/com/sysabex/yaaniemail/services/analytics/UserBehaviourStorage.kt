/*
 * Keeps a handful of UI-behaviour preferences in a Preferences DataStore and exposes them as
 * flows. Each key gets a private flow that is built once, when the object is constructed. Most of
 * these are StateFlows that start collecting at once and substitute a default when the key is
 * unset. Callers read through the getter functions and write through suspend setters. Every setter
 * funnels into one generic edit call, and the change then reaches every observer through the
 * DataStore's data flow.
 */
package com.sysabex.yaaniemail.services.analytics

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.sysabex.yaaniemail.utils.extensions.catchAndLog
import com.sysabex.yaaniemail.utils.extensions.setOrRemove
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The object is its own CoroutineScope on the given dispatcher, which is IO by default. The
 * eagerly started StateFlows below collect in this scope for as long as it is active.
 */
class UserBehaviourStorage(
    private val userBehaviorStore: DataStore<Preferences>,
    private val coroutineDispatcher: CoroutineContext = Dispatchers.IO,
) : CoroutineScope by CoroutineScope(coroutineDispatcher) {

    // Define DataStore Preferences Keys
    private val lastContactPermissionSnackbarDisplayTimeKey = longPreferencesKey("lastContactPermissionSnackbarDisplayTime")
    /**
     * The key name strings are what is persisted. Renaming one leaves previously saved values
     * under the old name, so they are no longer read.
     */
    private val contactPermissionAskAgainKey = booleanPreferencesKey("contactPermissionAskAgain")
    private val inAppRatingPopupDisplayedBeforeKey = booleanPreferencesKey("isInAppRatingPopupDisplayedBefore")
    private val isJustLoggedKey = booleanPreferencesKey("isJustLogged")
    private val themeChoiceKey = stringPreferencesKey("themeChoice")
    private val notificationRequestKey = booleanPreferencesKey("notificationRequest")
    private val languageChoiceKey = stringPreferencesKey("languageChoice")

    // Observes a single preference value; emits null while it is unset
    private fun <T> observe(key: Preferences.Key<T>): Flow<T?> =
        userBehaviorStore.data
            .catchAndLog("userBehaviorSharedPref")
            .map { preferences -> preferences[key] }

    // StateFlow with a default non-null value
    private fun <T> asStateFlow(key: Preferences.Key<T>, defaultValue: T): StateFlow<T> = observe(key = key)
        .map { it ?: defaultValue }
        .stateIn(this, SharingStarted.Eagerly, defaultValue)

    // StateFlow that allows null values and has an initial null state
    private fun <T> asNullableStateFlow(key: Preferences.Key<T>): StateFlow<T?> = observe(key = key)
        .stateIn(this, SharingStarted.Eagerly, null)

    // Flow getters
    fun getLanguageChoiceFlow(): StateFlow<String?> = languageChoiceFlow

    fun getLastContactPermissionSnackbarDisplayTimeFlow(): StateFlow<Long?> = lastContactPermissionSnackbarDisplayTimeFlow

    fun getContactPermissionAskAgainFlow(): StateFlow<Boolean?> = contactPermissionAskAgainFlow

    /**
     * Unlike the other getters, this returns a cold Flow with no current value. Each collector
     * starts its own read of the store and receives nothing until that read emits.
     */
    fun getThemeChoiceFlow(): Flow<String?> = themeChoiceFlow

    fun getInAppRatingPopupDisplayedBeforeFlow(): StateFlow<Boolean?> = inAppRatingPopupDisplayedBeforeFlow

    fun getJustLoggedFlow(): StateFlow<Boolean?> = isJustLoggedFlow

    fun getNotificationRequestFlow(): StateFlow<Boolean?> = notificationRequestFlow

    /**
     * Before the store has been read, and whenever the key is unset, the value is the default. For
     * example, this reads 0L until a time has been saved. Declared type is nullable, but
     * asStateFlow never emits null here.
     */
    private val lastContactPermissionSnackbarDisplayTimeFlow: StateFlow<Long?> = asStateFlow(lastContactPermissionSnackbarDisplayTimeKey, 0L)
    /**
     * This defaults to true, so a fresh install reads "ask again" until
     * setContactPermissionAskAgain(false) is stored.
     */
    private val contactPermissionAskAgainFlow: StateFlow<Boolean?> = asStateFlow(contactPermissionAskAgainKey, true)
    private val inAppRatingPopupDisplayedBeforeFlow: StateFlow<Boolean?> = asStateFlow(inAppRatingPopupDisplayedBeforeKey, false)
    private val isJustLoggedFlow: StateFlow<Boolean?> = asStateFlow(isJustLoggedKey, false)
    private val notificationRequestFlow: StateFlow<Boolean?> = asStateFlow(notificationRequestKey, false)
    /**
     * Null here means both "not loaded yet" and "never chosen"; observers cannot tell the two
     * apart.
     */
    private val languageChoiceFlow: StateFlow<String?> = asNullableStateFlow(languageChoiceKey)
    /**
     * Mirrors observe(themeChoiceKey) without stateIn, so no caching or default is applied.
     */
    private val themeChoiceFlow: Flow<String?> = userBehaviorStore.data
        .catchAndLog("userBehaviorSharedPref")
        .map { preferences ->
            preferences[themeChoiceKey]
        }

    // Generalized setter that writes the value under the given key
    private suspend fun <T> setValue(key: Preferences.Key<T>, value: T) {
        // edit runs the block as one transaction on the store, and the new value then shows up in
        // every flow derived from data.
        userBehaviorStore.edit { preferences ->
            preferences.setOrRemove(key, value)
        }
    }

    // Setter functions for various properties
    suspend fun setLanguageChoice(language: String) = setValue(languageChoiceKey, language)
    suspend fun setThemeChoice(choice: String) = setValue(themeChoiceKey, choice)
    /**
     * This and setNotificationRequest only ever write true. No method in this class sets either
     * flag back to false.
     */
    suspend fun setInAppRatingPopupDisplayedBefore() = setValue(inAppRatingPopupDisplayedBeforeKey, true)
    suspend fun setJustLogged(isLogged: Boolean) = setValue(isJustLoggedKey, isLogged)
    suspend fun setLastContactPermissionSnackbarDisplayTime(time: Long) = setValue(lastContactPermissionSnackbarDisplayTimeKey, time)
    suspend fun setNotificationRequest() = setValue(notificationRequestKey, true)
    suspend fun setContactPermissionAskAgain(askAgain: Boolean) = setValue(contactPermissionAskAgainKey, askAgain)
}
