/*
 * Stores a list of selected mail ids in Preferences DataStore, split into groups of up to 1000
 * ids. Each group is joined with ";" under a numbered key. Reading rebuilds the list by joining
 * the groups back together in numeric key order. Saving first removes every old group key in one
 * edit, then writes each new group in its own edit.
 */
package com.sysabex.yaaniemail.mails.ui.email.messages.storage

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import logging.AppLogger

class SelectedMailsStorage(private val dataStore: DataStore<Preferences>){
    /**
     * Read failures are logged and replaced with empty preferences, so getSelectedIds returns an
     * empty list instead of throwing.
     */
    private fun Flow<Preferences>.catchAndLog() = catch { e ->
        AppLogger.error(e, "can't read prefs from selectedMails")
        emit(emptyPreferences())
    }

    suspend fun getSelectedIds(): List<String> {
        // Keys are sorted by their integer suffix, so _2 comes before _10; plain string order
        // would put _10 first and reorder the ids.
        return dataStore.data.catchAndLog().map { preferences ->
            // Önce tüm id parçalarını anahtar sırasına göre al
            val idsChunks = preferences.asMap()
                .filterKeys { it.name.startsWith("selected_ids_key_") }
                .toSortedMap(compareBy { it.name.substringAfter("selected_ids_key_").toInt() }) // Numerik sıralama
                .values

            // listeyi düz hale getir
            val allIds = idsChunks.flatMap { (it as String).split(";") }

            AppLogger.debug("selectedIds from DataStore: $allIds")
            allIds
        }.first()
    }


    suspend fun saveSelectedIds(selectedIds: List<String>) {
        // Eski idleri temizle
        dataStore.edit { preferences ->
            preferences.asMap().keys
                .filter { it.name.startsWith("selected_ids_key_") }
                .forEach { key -> preferences.remove(key) }
        }

        // yeni idleri kaydet
        val chunkSize = 1000 // Yani 1000 lik gruplar şeklinde kaydet
        // For 2500 ids, this writes keys _0, _1 and _2, holding 1000, 1000 and 500 ids; an empty
        // list writes no key, so a later read returns an empty list.
        selectedIds.chunked(chunkSize).forEachIndexed { index, chunk ->
            val chunkKey = stringPreferencesKey("selected_ids_key_$index")
            val idsString = chunk.joinToString(";")
            AppLogger.debug("Saving selectedIds chunk $index: $idsString")

            dataStore.edit { preferences ->
                preferences[chunkKey] = idsString
            }
        }
    }
}
