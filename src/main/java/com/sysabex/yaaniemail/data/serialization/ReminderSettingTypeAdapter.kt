/*
 * Converts a ReminderSetting to and from a JSON object holding a code, a time value and a time
 * unit. The code and value use the stream calls directly, while the unit goes through the shared
 * Gson instance in both directions. Fields may appear in any order when read, and all three, each
 * possibly null, are handed to ReminderSettingFactory.
 */
package com.sysabex.yaaniemail.data.serialization

import androidx.annotation.Keep
import com.google.gson.JsonSyntaxException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.sysabex.yaaniemail.data.enums.ReminderSetting
import java.time.temporal.ChronoUnit
import json.GsonProvider
import jsonutils.ReminderSettingFactory

@Keep
class ReminderSettingTypeAdapter : TypeAdapter<ReminderSetting>() {
    override fun write(writer: JsonWriter, reminder: ReminderSetting) {
        writer.beginObject()
        writer.name(SERIALIZATION_CODE_KEY).value(reminder.serializationCode)
        writer.name(TIME_VALUE_KEY).value(reminder.timeValue)
        val timeUnit: ChronoUnit? = reminder.timeUnit
        // The shared Gson instance renders the unit as JSON text, and jsonValue inserts that text
        // without re-parsing it, so the stored form follows whatever adapters that instance uses.
        val adapter = GsonProvider.get().toJson(timeUnit, ChronoUnit::class.java)
        writer.name(TIME_UNIT_KEY).jsonValue(adapter)
        writer.endObject()
    }

    override fun read(reader: JsonReader): ReminderSetting {
        var serializationCode: Int? = null
        var timeValue: Long? = null
        var timeUnit: ChronoUnit? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.nextName()) {
                SERIALIZATION_CODE_KEY -> serializationCode = reader.nextInt()
                TIME_VALUE_KEY -> timeValue = reader.nextLong()
                TIME_UNIT_KEY -> {
                    val timeUnitString: String? = if (reader.peek() == JsonToken.NULL) {
                        reader.nextNull()
                        null
                    } else {
                        reader.nextString()
                    }
                    // A null, blank or unparsable unit string gives a null unit instead of an
                    // exception.
                    val timeUnitParsed: Any? = if (timeUnitString == null || timeUnitString.isBlank()) null else try {
                        GsonProvider.get().fromJson<Any>(timeUnitString, ChronoUnitTypeToken().type)
                    } catch (exception: JsonSyntaxException) {
                        null
                    }
                    timeUnit = timeUnitParsed as ChronoUnit?
                }
            }
        }
        reader.endObject()
        // A key missing from the object leaves its variable null when it is passed to the factory.
        return ReminderSettingFactory.create(serializationCode, timeValue, timeUnit)
    }

    companion object {
        private const val SERIALIZATION_CODE_KEY: String = "serialization_code"
        private const val TIME_VALUE_KEY: String = "time_value"
        private const val TIME_UNIT_KEY: String = "time_unit"
    }
}
