/*
 * Room entity holding one appointment row in table appointment_detail, keyed by the string
 * localId, so a second insert with the same localId conflicts with the first under whatever
 * conflict strategy the DAO uses. A row carries the invite ids, calendar, organiser and attendee
 * data, the start and end instants, an optional alarm and recurrence rule, and the exception and
 * recurrence ids that link an occurrence to its series. allDay is stored as an Int, not a Boolean.
 * Fields with defaults may be left out by callers: mainInviteId defaults to an empty string and
 * deleteFlag to false.
 */
package com.sysabex.yaaniemail.data.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import androidx.room.TypeConverters
import com.sysabex.yaaniemail.data.models.AppointmentAlarm
import com.sysabex.yaaniemail.data.models.AppointmentAttendee
import com.sysabex.yaaniemail.data.models.AppointmentRecur
import data.converter.StringListConverter
import java.time.OffsetDateTime

/**
 * Room creates each index when the table is built. Single-column indices serve lookups by
 * calendar, recurrence id, start, end or deleteFlag. The composite ones serve filters on both ends
 * of the time span, or on a recurrence id together with start_date_time, because SQLite uses a
 * composite index only from its leftmost column. The names here must match the ColumnInfo names
 * exactly.
 */
@Entity(
    tableName = "appointment_detail",
    indices = [
        Index(value = ["cal_id"]),
        Index(value = ["recurrence_id"]),
        Index(value = ["start_date_time"]),
        Index(value = ["end_date_time"]),
        Index(value = ["deleteFlag"]),
        Index(value = ["start_date_time", "end_date_time"]),
        Index(value = ["recurrence_id", "start_date_time"])
    ]
)
/**
 * Room stores only simple types directly, so the OffsetDateTime, attendee list, AppointmentAlarm
 * and AppointmentRecur columns each need a converter. StringListConverter is registered here, and
 * any of these types it does not cover need converters registered elsewhere, or the build fails.
 */
@TypeConverters(StringListConverter::class)
data class AppointmentDetailEntity(

    // unique
    @PrimaryKey
    @ColumnInfo(name = "local_id")
    val localId: String,

    @ColumnInfo(name = "inv_id")
    val inviteId: String,

    @ColumnInfo(name = "id")
    val appointmentId: Int,

    @ColumnInfo(name = "ms")
    val ms: Int,

    @ColumnInfo(name = "date_id")
    val invitationDate: String,

    @ColumnInfo(name = "rev")
    val revId: Int,

    @ColumnInfo(name = "time")
    val time: OffsetDateTime?,

    @ColumnInfo(name = "cal_id", index = true)
    val calendarId: String,

    @ColumnInfo(name = "tz_id")
    val timezoneId: String? = null,

    @ColumnInfo(name = "tz_name")
    val timezoneName: String? = null,

    @ColumnInfo(name = "location")
    val location: String? = null,

    @ColumnInfo(name = "availability_status")
    val availabilityStatus: String? = null,

    @ColumnInfo(name = "status")
    val status: String?,

    @ColumnInfo(name = "isOrganiser")
    val isOrganiser: Boolean,

    @ColumnInfo(name = "appointmentClass")
    val appointmentClass: String,

    @ColumnInfo(name = "organizerName")
    val organizerName: String,

    @ColumnInfo(name = "organizerEmail")
    val organizerEmail: String,

    @ColumnInfo(name = "allDay")
    val allDay: Int,

    @ColumnInfo(name = "subject")
    val subject: String,

    @ColumnInfo(name = "description")
    val description: String,

    @ColumnInfo(name = "content")
    val content: String,

    @ColumnInfo(name = "cs_rsvp")
    val participationStatus: String,

    @ColumnInfo(name = "req_rsvp")
    val localParticipationStatus: String,

    @ColumnInfo(name = "comp_num", index = true)
    val compNum: String,

    @ColumnInfo(name = "attendees")
    val attendees: List<AppointmentAttendee>,

    @ColumnInfo(name = "start_date_time")
    val startDateTime: OffsetDateTime?,

    @ColumnInfo(name = "end_date_time")
    val endDateTime: OffsetDateTime?,

    @ColumnInfo(name = "alarm")
    val alarm: AppointmentAlarm? = null,

    @ColumnInfo(name = "recur")
    val recur: AppointmentRecur? = null,

    @ColumnInfo(name = "except_id_date")
    val exceptIdDate: String? = null,

    @ColumnInfo(name = "except_time_zone")
    val exceptTimeZone: String? = null,

    @ColumnInfo(name = "recurrence_id")
    val recurrenceId: String? = null,

    @ColumnInfo(name = "is_draft_event")
    val isDraftEvent: Boolean,

    // Recurrence..
    @ColumnInfo(name = "main_inv_id")
    val mainInviteId: String = "",

    @ColumnInfo(name = "is_main_recurring")
    val mainIsRecurrence: Boolean = false,

    // Exceptions..
    @ColumnInfo(name = "exception")
    val exception: Boolean,

    @ColumnInfo(name = "participant_email")
    val email: String,

    @ColumnInfo(name = "offline_alarm_id")
    val offlineAlarmId: Int? = null,

    @ColumnInfo(name = "calendar_inbox_answer")
    val calendarInboxAnswer: String? = null,

    @ColumnInfo(name = "deleteFlag")
    val deleteFlag: Boolean = false,

    )
