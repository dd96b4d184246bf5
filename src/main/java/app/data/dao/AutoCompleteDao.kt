/*
 * Saves autocomplete entries and searches them with plain return values, so both calls run on the
 * caller's thread.
 */
package app.data.dao

import com.sysabex.yaaniemail.data.entities.AutoCompleteEntity

interface AutoCompleteDao {
    fun searchAutoComplete(query: String): List<AutoCompleteEntity>

    fun saveAutoComplete(entities: List<AutoCompleteEntity>)
}
