/*
 * Stores one calendar invitation per mail message in the CalendarItem table, keyed by message id,
 * xId and component number and indexed by calendarId. fromResponse builds a row from a
 * message-detail response and serializes each CalendarDate to JSON text. parseDate turns that text
 * back into a CalendarDate. The derived flags read the status, the local reply code and a
 * comma-separated change list through the model enums' fromValue lookups.
 */
package com.sysabex.yaaniemail.db.entities

import androidx.room.Entity
import androidx.room.Index
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.sysabex.yaaniemail.model.Attendee
import com.sysabex.yaaniemail.model.CalendarChange
import com.sysabex.yaaniemail.model.CalendarDate
import com.sysabex.yaaniemail.model.CalendarItemStatus
import com.sysabex.yaaniemail.model.ReplyStatus
import com.sysabex.yaaniemail.model.SingleMessageDetailRestResponse
import com.google.gson.annotations.SerializedName
import timber.log.Timber

@Entity(
    tableName = "CalendarItem",
    primaryKeys = ["messageId", "xId", "compNum"],
    indices = [Index(value = ["calendarId"], name = "calendar_id_index")]
)
data class EntityCalendarItem(
    @SerializedName("id") val calendarId: Int,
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
    @SerializedName("replyStatus") val replyStatus: String,
    @SerializedName("localReplyStatus") val localReplyStatus: String,
    @SerializedName("update_organizer") val updateOrganizer: Boolean? = true,
    @SerializedName("message") val message: String? = "",
    @SerializedName("locale_message") val localeMessage: String? = "",
    @SerializedName("exceptId_date") val exceptIdDate: String? = "",
    @SerializedName("exceptId_timezone") val exceptIdTimezone: String? = ""
) {

    /**
     * when json string is passed to [parseDate] then Date can be possibly parse
     * otherwise it will throw exception
     */

    fun parseDate(date: String): CalendarDate {
        // Stored dates are JSON text, so this decodes the startDate, endDate or invitationDate
        // column value.
        return parseCalendarDate(date)
    }

    private fun parseCalendarDate(json: String): CalendarDate {

        return when {
            // A blank value, such as the empty string that dateJson writes for a null date, throws
            // NullPointerException instead of returning a CalendarDate.
            json.isNotBlank() -> {
                // The TypeToken subclass carries the target type for Gson.
                Gson().fromJson<CalendarDate>(json, CalendarDateToken().type)
            }
            else -> {
                throw NullPointerException("Date json cannot be null")
            }
        }
    }

    private fun getChangeList(): List<CalendarChange> {
        // For example, "Time,Location" splits into two tokens that are passed untrimmed to
        // fromValue. Tokens that come back null are dropped by filterNotNull, and a null changes
        // value gives an empty list.
        val changesList = changes?.split(",")
            ?.map { CalendarChange.fromValue(it) }
            ?.filterNotNull()
            ?.toList()
                ?: listOf()
        return changesList
    }

    val isCancelled: Boolean
        get() = CalendarItemStatus.fromValue(status) == CalendarItemStatus.CANCELLED

    // This and the two change flags below split and map the changes string again on every read.
    val hasTimeChange: Boolean
        get() = getChangeList().contains(CalendarChange.Time)

    val hasLocationChange: Boolean
        get() = getChangeList().contains(CalendarChange.Location)

    val hasTitleChange: Boolean
        get() = getChangeList().contains(CalendarChange.Title)

    // The reply flags read localReplyStatus, not replyStatus. fromResponse fills both with the
    // same code.
    val isAccepted: Boolean
        get() = ReplyStatus.fromValue(localReplyStatus) == ReplyStatus.ACCEPT

    val isTentative: Boolean
        get() = ReplyStatus.fromValue(localReplyStatus) == ReplyStatus.TENTATIVE

    val isDeclined: Boolean
        get() = ReplyStatus.fromValue(localReplyStatus) == ReplyStatus.DECLINE

    companion object {
        fun fromResponse(response: SingleMessageDetailRestResponse): EntityCalendarItem? {

            Timber.d("calendar information id = ${response.calendarInfo?.id}")

            return try {
                // Missing calendar information returns null before anything is built. Any
                // exception thrown while mapping, such as from the toInt conversions, is caught
                // below and also gives null.
                val info = response.calendarInformation ?: return null
                // Fields not passed here keep their defaults: updateOrganizer true, and message,
                // localeMessage and both exceptId fields empty.
                EntityCalendarItem(
                    calendarId = info.id,
                    xId = info.xId,
                    compNum = info.compNum,
                    title = info.title,
                    description = info.description,
                    startDate = info.startDate.dateJson,
                    endDate = info.endDate.dateJson,
                    invitationDate = info.invitationDate.dateJson,
                    allDay = info.isAllDay,
                    location = info.location,
                    type = info.type,
                    parentId = response.parentId.toInt(),
                    messageId = response.messageId.toInt(),
                    attendee = info.attendees,
                    changes = info.changes,
                    status = info.status,
                    localReplyStatus = getReplyCode(response),
                    replyStatus = getReplyCode(response)
                )
            } catch (e: Exception) {
                Timber.d("Calendar information error while getting error $e")
                null
            }
        }

        private fun getReplyCode(response: SingleMessageDetailRestResponse): String {
            val calInfo = response.calendarInformation
                ?: return ReplyStatus.NO_ACTION_REQUIRE.replyCode

            // findLast means that if the request owner appears more than once, the later attendee
            // entry's reply is used. No match, or a null reply, falls back to the
            // NO_ACTION_REQUIRE code.
            return calInfo.attendees.findLast {
                it.email == response.requestOwnerAccountId
            }?.reply ?: (ReplyStatus.NO_ACTION_REQUIRE.replyCode)
        }

        /**
         * A null date becomes an empty string, which parseDate later rejects with an exception.
         */
        private val CalendarDate?.dateJson: String
            get() {
                return this?.let {
                    Gson().toJson(it)
                } ?: ""
            }
    }

    // A subclass is needed so the generic CalendarDate type survives erasure and Gson can read it.
    private class CalendarDateToken : TypeToken<CalendarDate>()

}
