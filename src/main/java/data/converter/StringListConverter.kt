/*
 * Turns string, attachment, attendee and appointment-attendee lists, plus single alarm and
 * recurrence objects, into JSON and back through the shared GsonProvider instance. Readers treat
 * blank or malformed input as absent, giving an empty list or null, except the alarm reader, which
 * throws.
 */
package data.converter

import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.sysabex.yaaniemail.data.models.AppointmentAlarm
import com.sysabex.yaaniemail.data.models.AppointmentAttendee
import com.sysabex.yaaniemail.data.models.AppointmentRecur
import com.sysabex.yaaniemail.data.models.AttachmentListItem
import com.sysabex.yaaniemail.data.models.Attendee
import json.GsonProvider

class StringListConverter {
    fun stringListToJson(list: List<String>): String = GsonProvider.gson.toJson(list, List::class.java)

    // ToDo: check invalid json and return exception
    fun jsonToStringList(value: String): List<String> {
        // The anonymous TypeToken subclass keeps the List<String> type argument at runtime so Gson
        // knows the element type.
        val listType = object : TypeToken<List<String>>() {}.type
        // Example: "", "[]" and the literal "null" all end as an empty list; "null" parses to null
        // and the elvis replaces it.
        return try{
            if(value.isBlank())
                emptyList()
            else
                GsonProvider.gson.fromJson<List<String>>(value, listType) ?: emptyList()
        }catch (exception: JsonSyntaxException){
            // Only JsonSyntaxException is caught, so other exceptions thrown by Gson still reach
            // the caller.
            emptyList()
        }
    }

    fun attachmentsToJson(value: List<AttachmentListItem>?): String {
        // A null list is stored as an empty string, which jsonToAttachments reads back as an empty
        // list, not null.
        return value?.let { GsonProvider.gson.toJson(it, List::class.java) } ?: ""
    }

    fun jsonToAttachments(value: String): List<AttachmentListItem> {
        val listType = object : TypeToken<List<AttachmentListItem>>() {}.type
        return try{
            if(value.isBlank())
                emptyList()
            else
                GsonProvider.gson.fromJson<List<AttachmentListItem>>(value, listType) ?: emptyList()
        }catch (exception: JsonSyntaxException){
            emptyList()
        }
    }

    fun attendeesToJson(value: List<Attendee>?): String {
        return value?.let { GsonProvider.gson.toJson(it, List::class.java) } ?: ""
    }

    fun jsonToAttendees(value: String): List<Attendee> {
        val listType = object : TypeToken<List<Attendee>>() {}.type
        return try{
            if(value.isBlank())
                emptyList()
            else
                GsonProvider.gson.fromJson<List<Attendee>>(value, listType) ?: emptyList()
        }catch (exception: JsonSyntaxException){
            emptyList()
        }
    }

    /**
     * This writer takes a non-null list, so an empty list is written as "[]".
     */
    fun appointmentAttendeesToJson(list: List<AppointmentAttendee>): String = GsonProvider.gson.toJson(list, List::class.java)

    fun jsonToAppointmentAttendees(json: String): List<AppointmentAttendee> {
        val listType = object: TypeToken<List<AppointmentAttendee>>() {}.type
        return try{
            if(json.isBlank())
                emptyList()
            else
                GsonProvider.gson.fromJson<List<AppointmentAttendee>>(json, listType) ?: emptyList()
        }catch (exception: JsonSyntaxException){
            emptyList()
        }
    }

    /**
     * A null alarm becomes an empty string, which jsonToAlarm rejects instead of mapping back to
     * null.
     */
    fun alarmToJson(alarm: AppointmentAlarm?): String = alarm?.let { GsonProvider.gson.toJson(it, AppointmentAlarm::class.java) } ?: ""

    fun jsonToAlarm(json: String): AppointmentAlarm {
        val alarmType = object: TypeToken<AppointmentAlarm>() {}.type
        val alarm: AppointmentAlarm? = try{
            if(json.isBlank())
                null
            else
                GsonProvider.gson.fromJson(json, alarmType)
        }catch (exception: JsonSyntaxException){
            null
        }
        // Blank text, malformed JSON or "null" all arrive here as null and raise
        // NullPointerException.
        return alarm ?: throw NullPointerException("Alarm json cannot be null")
    }

    fun recurToJson(recur: AppointmentRecur?): String? = recur?.let { GsonProvider.gson.toJson(it, AppointmentRecur::class.java) }

    fun jsonToRecur(json: String): AppointmentRecur? {
        val recurType = object: TypeToken<AppointmentRecur>() {}.type
        return try{
            // Blank text and malformed JSON both give null, so a null recurrence written as null
            // reads back as null.
            if(!json.isBlank())
                GsonProvider.gson.fromJson(json, recurType)
            else
                null
        }
        catch (exception: JsonSyntaxException){
            null
        }
    }
}
