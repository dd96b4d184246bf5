/*
 * Keeps the app's global settings in a Preferences DataStore and exposes each one as a StateFlow
 * that callers can read at any time without suspending. Reads go through observe, which maps the
 * store's data flow to one key's value. asState or asNullableState then turn that into a StateFlow
 * started eagerly in this class's own scope. Writes go through the suspending set, and the new
 * value reaches the matching StateFlow through the same data flow. Until the store first emits,
 * each flow holds its default or null.
 */
package com.sysabex.yaaniemail.mailcommon

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import com.sysabex.yaaniemail.utils.extensions.catchAndLog
import com.sysabex.yaaniemail.utils.extensions.setOrRemove
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/**
 * The class is its own CoroutineScope, built on the given context (IO by default), and every
 * StateFlow below collects in it for as long as that scope is active.
 */
class AppStorage(
    appStore: DataStore<Preferences>,
    coroutineDispatcher: CoroutineContext = Dispatchers.IO
) : CoroutineScope {

    private val coroutineScope = CoroutineScope(coroutineDispatcher)
    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    companion object

    private val dataStore = appStore
    private val dispatcher = coroutineDispatcher

    /**
     * These strings are the names the values are saved under, so renaming one leaves values
     * already saved under the old name unread.
     */
    private val unreadBadgeKey = intPreferencesKey("unreadBadgeLastValueKey")
    private val lastFullSyncTimeKey = longPreferencesKey("lastFullSyncTime")
    private val darkLightModeTooltipKey = intPreferencesKey("showDarkLightModeTooltip")
    private val hideToolbarBottomNavigationKey = booleanPreferencesKey("hideToolbarBottomNavigation")
    private val messagePreviewChoiceKey = intPreferencesKey("messagePreviewChoice")
    private val selectedUrlIndexKey = intPreferencesKey("selectedUrlIndex")
    private val inboxWidgetAccountIdKey = stringPreferencesKey("inboxWidgetPrefsAccountId")
    private val calendarWidgetAccountIdKey = stringPreferencesKey("calendarWidgetPrefsAccountId")
    private val serverConfigsKey = stringPreferencesKey("serverConfigs")

    /**
     * A missing key maps to defaultValue, and the same value seeds the flow. On a fresh store, for
     * example, the preview choice reads 1 both before and after the first emission.
     */
    private fun <T> asState(key: Preferences.Key<T>, defaultValue: T) =
        observe(key)
            .map { it ?: defaultValue }
            .stateIn(this, SharingStarted.Eagerly, defaultValue)

    /**
     * Unlike asState, a key that was never written stays null, so callers can tell an unset value
     * from a stored one.
     */
    private fun <T> asNullableState(key: Preferences.Key<T>) =
        observe(key)
            .stateIn(this, SharingStarted.Eagerly, null)

    /**
     * Errors from the data flow pass through catchAndLog with the tag globalPrefs. Indexing
     * Preferences with an absent key gives null, which the two callers above then handle.
     */
    private fun <T> observe(key: Preferences.Key<T>) =
        dataStore.data
            .catchAndLog("globalPrefs")
            .map { it[key] }

    private suspend fun <T> set(key: Preferences.Key<T>, value: T?) {
        // setOrRemove decides per value whether the key is written or removed: a null value (the
        // inbox widget's account after its user logs out) removes the key.
        dataStore.edit { it.setOrRemove(key, value) }
    }

    // Darklight mode tooltip
    val getDarkLightModeTooltipState: StateFlow<Int> =
        asState(darkLightModeTooltipKey, 0)

    // Hide toolbar of bottom navigation
    val getHideToolbarBottomNavigationState: StateFlow<Boolean> =
        asState(hideToolbarBottomNavigationKey, true)

    // Message List Preview Choice
    val getMessagePreviewChoiceState: StateFlow<Int> =
        asState(messagePreviewChoiceKey, 1)

    // Unread badge count
    val getUnreadBadgeState: StateFlow<Int> =
        asState(unreadBadgeKey, 0)

    // Last full sync time
    val getLastFullSyncTimeState: StateFlow<Long> =
        asState(lastFullSyncTimeKey, 0L)

    // Selected url index
    val getSelectedUrlIndexState: StateFlow<Int?> =
        asNullableState(selectedUrlIndexKey)

    // Selected account key for inbox widget
    val getInboxWidgetAccountIdState: StateFlow<String?> =
        asNullableState(inboxWidgetAccountIdKey)

    // Selected account key for calendar widget
    val getCalendarWidgetAccountIdState: StateFlow<String?> =
        asNullableState(calendarWidgetAccountIdKey)

    // String value for server configs
    val getServerConfigsState: StateFlow<String?> =
        asNullableState(serverConfigsKey)

    suspend fun setDarkLightModeTooltip(count: Int) =
        set(darkLightModeTooltipKey, count)

    suspend fun setHideToolbarBottomNavigation(isEnabled: Boolean) =
        set(hideToolbarBottomNavigationKey, isEnabled)

    suspend fun setMessagePreviewChoice(messagePreviewLineCount: Int) =
        set(messagePreviewChoiceKey, messagePreviewLineCount)

    suspend fun setUnreadBadgeCount(count: Int) =
        set(unreadBadgeKey, count)

    suspend fun setLastFullSyncTime(time: Long) =
        set(lastFullSyncTimeKey, time)

    suspend fun setSelectedUrlIndex(index: Int) =
        set(selectedUrlIndexKey, index)

    /**
     * This is the only setter here that takes a nullable value. The other nullable states, such as
     * the calendar widget account or the server configs, can only be given a new value through
     * this class.
     */
    suspend fun setInboxWidgetAccountId(accountId: String?) =
        set(inboxWidgetAccountIdKey, accountId)

    suspend fun setCalendarWidgetAccountId(accountId: String) =
        set(calendarWidgetAccountIdKey, accountId)

    suspend fun setServerConfigs(data: String) =
        set(serverConfigsKey, data)
}
