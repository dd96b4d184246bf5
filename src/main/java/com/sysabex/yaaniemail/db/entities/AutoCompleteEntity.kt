/*
 * Turns the server's address suggestions into rows of the autocomplete table, which Room numbers
 * itself.
 */
package com.sysabex.yaaniemail.db.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName
import com.sysabex.yaaniemail.model.AutoComplete

@Entity(tableName = "autocomplete")
data class AutoCompleteEntity(
        @PrimaryKey(autoGenerate = true)
        @SerializedName("id")
        val id: Int,
        @SerializedName("email")
        val email: String = "",
        @SerializedName("isgroup")
        val isgroup: String = "",
        @SerializedName("name")
        val name: String = "",
        @SerializedName("ranking")
        val ranking: String = "",
        @SerializedName("type")
        val type: String = ""
) {
    companion object {
        /**
         * Destructures each AutoComplete by position into email, isgroup, name, ranking and type,
         * so the component order of that model must match. Passing id 0 lets autoGenerate assign a
         * new key on insert. An empty response gives an empty list.
         */
        fun fromAutoCompletes(restResponse: List<AutoComplete>): List<AutoCompleteEntity> =
                restResponse.map { (email, isgroup, name, ranking, type) ->
                    AutoCompleteEntity(0, email, isgroup, name, ranking, type)
                }
    }
}
