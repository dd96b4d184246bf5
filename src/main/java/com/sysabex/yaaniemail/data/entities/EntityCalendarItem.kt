/*
 * Maps a calendar appointment from JSON and derives answer, status and change flags from its raw
 * string fields. The reply flags read localReplyStatus through CalendarAnswerType.fromReplyCode.
 * Cancellation reads status through CalendarItemStatus. The change flags read the comma-separated
 * changes string through a private list. Date strings themselves hold JSON, and parseDate turns
 * one into a CalendarDate.
 */
package com.sysabex.yaaniemail.data.entities

import com.google.gson.JsonSyntaxException
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.sysabex.yaaniemail.data.models.Attendee
import com.sysabex.yaaniemail.data.models.CalendarChangedField
import com.sysabex.yaaniemail.data.models.CalendarDate
import com.sysabex.yaaniemail.data.models.CalendarItemStatus
import com.sysabex.yaaniemail.data.types.CalendarAnswerType
import json.GsonProvider

data class EntityCalendarItem(
    @SerializedName("id") val appointmentId: Int,
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String,
    @SerializedName("start_date") val startDate: String,
    @SerializedName("end_date") val endDate: String,
    @SerializedName("invitation_date") val invitationDate: String,
    @SerializedName("all_day") val allDay: Boolean,
    @SerializedName("location") val location: String,
    @SerializedName("attendee") val attendee: List<Attendee>,
    @SerializedName("changes") val changes: String? = null,
    @SerializedName("status") val status: String,
    @SerializedName("type") val type: String,
    @SerializedName("comp_num") val compNum: Int,
    @SerializedName("messageId") val messageId: Int,
    @SerializedName("parentId") val parentId: Int,
    @SerializedName("xId") val xId: String,
    @SerializedName("inviteId") val inviteId: String,
    @SerializedName("replyStatus") val replyStatus: String,
    @SerializedName("localReplyStatus") val localReplyStatus: String,
    @SerializedName("update_organizer") val updateOrganizer: Boolean? = true,
    @SerializedName("message") val message: String? = "",
    @SerializedName("locale_message") val localeMessage: String? = "",
    @SerializedName("exceptId_date") val exceptIdDate: String? = "",
    @SerializedName("exceptId_timezone") val exceptIdTimezone: String? = "",
    val calendarItemFound :Boolean = true

) {
    /**
     * The caller gets a CalendarDate or an exception, never null. A null or blank string,
     * malformed JSON, or a literal "null" that Gson maps to null all reach the elvis and throw
     * IllegalStateException.
     */
    private fun parseDateJson(json: String?): CalendarDate {
        // The anonymous TypeToken subclass captures CalendarDate's runtime Type for fromJson.
        val type = object : TypeToken<CalendarDate>() {}

        return json?.takeIf(String::isNotBlank)
            ?.let {
                try {
                    GsonProvider.get().fromJson<CalendarDate>(it, type.type)
                } catch (ex: JsonSyntaxException) {
                    null
                }
            }
            ?: throw IllegalStateException("Date json cannot be null")
    }

    /**
     * Public entry for reading date fields such as startDate or endDate. They are stored as JSON
     * strings.
     */
    fun parseDate(date: String): CalendarDate {
        return parseDateJson(date)
    }

    /**
     * The answer flags use localReplyStatus, not replyStatus. At most one of isAccepted,
     * isDeclined and isTentative can be true at a time.
     */
    val isAccepted: Boolean
        get() = CalendarAnswerType.fromReplyCode(localReplyStatus) == CalendarAnswerType.ACCEPT

    val isCancelled: Boolean
        get() = CalendarItemStatus.fromStatusCode(status) == CalendarItemStatus.CANCELLED

    val isDeclined
            : Boolean
        get() = CalendarAnswerType.fromReplyCode(localReplyStatus) == CalendarAnswerType.DECLINE

    val hasLocationChange: Boolean
        get() = changedFields.contains(CalendarChangedField.Location)

    val hasTimeChange: Boolean
        get() = changedFields.contains(CalendarChangedField.Time)

    val hasTitleChange: Boolean
        get() = changedFields.contains(CalendarChangedField.Title)

    val isTentative: Boolean
        get() = CalendarAnswerType.fromReplyCode(localReplyStatus) == CalendarAnswerType.TENTATIVE

    /**
     * This list is rebuilt on every read. Splitting on commas does not trim, so "Title, Time"
     * passes " Time" to findByField as is. Pieces it returns null for are dropped. A null changes
     * gives an empty list, so every has...Change flag is false.
     */
    private val changedFields: List<CalendarChangedField>
        get() = changes?.let { str ->
            str.split(",")
                .mapNotNull { CalendarChangedField.findByField(it) }
        }
            ?: emptyList()

}
