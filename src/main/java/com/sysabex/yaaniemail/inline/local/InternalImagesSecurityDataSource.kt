package com.sysabex.yaaniemail.inline.local

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import com.sysabex.yaaniemail.inline.api.data.InlineImagesSecurityPreference
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map

/**
 * @property accountStore DataStore for [InlineImagesSecurityPreference] usage.
 */
class InternalImagesSecurityDataSource(private val accountStore: DataStore<Preferences>) {
    companion object {
        /**
         * The stored value is the preference id, so ids must stay stable across releases or saved
         * choices read back differently.
         */
        private val externalImagesDownloadKey = intPreferencesKey("external_images_download_pref")
    }

    /**
     * Fetch `ExternalImagesDownloadPreference` from DataStore.
     *
     * @return Associated [InlineImagesSecurityPreference] value or the default value if it's
     * not specified.
     */
    suspend fun getExternalImagesDownloadPreference(): InlineImagesSecurityPreference =
        accountStore.data.map {
            // A missing key falls back to ASK_BEFORE_SHOWING, so a user who never chose a setting
            // is asked before images are shown.
            return@map it[externalImagesDownloadKey]?.let {
                InlineImagesSecurityPreference.fromId(it)
            }
                ?: InlineImagesSecurityPreference.ASK_BEFORE_SHOWING
        }
            .first()

    /**
     * Save specified [InlineImagesSecurityPreference].
     *
     * @param preference Preference whose id is stored.
     */
    suspend fun saveInlineImagesSecurityPreference(
        preference: InlineImagesSecurityPreference
    ) {
        accountStore.edit {
            it[externalImagesDownloadKey] = preference.id
        }
    }
}
