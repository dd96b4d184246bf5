/*
 * Lets Room keep a list of ExtensionsAttribute in one text column as Gson-written JSON.
 */
package app.contacts.entity

import androidx.room.TypeConverter
import json.GsonProvider
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.sysabex.yaaniemail.contacts.core.domain.ExtensionsAttribute

class ExtensionsAttributeConverter {
    /**
     * List<ExtensionsAttribute> -> JSON
     */
    @TypeConverter
    fun toJson(value: List<ExtensionsAttribute>): String {
        return GsonProvider.getGson().toJson(value, List::class.java)
    }

    /**
     * JSON -> List<ExtensionsAttribute>
     */
    @TypeConverter
    fun fromJson(json: String): List<ExtensionsAttribute> {
        // Blank text, JSON null, or text that raises JsonSyntaxException all yield an empty list
        // instead of failing the read.
        return if (json.isBlank()) {
            emptyList()
        } else {
            try {
                // The TypeToken subclass carries the element type so Gson builds
                // ExtensionsAttribute objects.
                val type = object : TypeToken<List<ExtensionsAttribute>>() {}.type
                GsonProvider.getGson().fromJson<List<ExtensionsAttribute>?>(json, type) ?: emptyList()
            } catch (e: JsonSyntaxException) {
                emptyList()
            }
        }
    }
}
