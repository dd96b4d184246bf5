/*
 * Holds one calendar appointment, loaded from a database entity, a Parcel or a JSON string, and
 * turns its raw string and integer fields into display states. Computed properties map the status,
 * reply, reminder-trigger and recurrence data onto enum values, and fall back to NEVER, BUSY or
 * PUBLIC where data is missing. The companion builds instances from an EntityAppointmentDetail, a
 * Parcel or Gson JSON, and also converts them back to JSON. writeToParcel and CREATOR must handle
 * the fields in the same order. equals and hashCode cover all forty constructor fields, including
 * the mutable ones.
 */
package com.sysabex.yaaniemail.model.appointmentdetail

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.sysabex.yaaniemail.db.entities.EntityAppointmentDetail
import com.sysabex.yaaniemail.model.CalendarItemStatus
import com.sysabex.yaaniemail.model.ReplyStatus
import com.sysabex.yaaniemail.model.composeappointment.AppointmentRecurrenceType
import com.sysabex.yaaniemail.model.composeappointment.AppointmentReminderType
import com.sysabex.yaaniemail.model.composeappointment.AppointmentShowAsType
import com.sysabex.yaaniemail.model.composeappointment.AppointmentVisibility
import com.sysabex.yaaniemail.services.network.request.AppointmentReceiver

/**
 * Appointment details; parcelable and serialisable with Gson.
 */
class AppointmentDetail(
    val localId: String,
    val appointmentId: Int,
    val invitationDate: String,
    val revId: Int,
    val time: Long,
    val folderId: Int,
    val timezoneId: String? = null,
    val timezoneName: String? = null,
    val location: String? = null,
    val availabilityStatus: String? = null,
    val status: String,
    val isOrganiser: Boolean,
    val appointmentClass: String,
    val organizerName: String,
    val organizerEmail: String,
    val allDay: Int,
    val subject: String,
    val description: String,
    val content: String,
    val participationStatus: String,
    val localParticipationStatus: String,
    val compNum: String,
    var inviteId: String,
    val attendees: List<AppointmentAttendee>,
    val startDateTime: AppointmentDateTime,
    val endDateTime: AppointmentDateTime,
    val alarm: AppointmentAlarm? = null,
    val recur: AppointmentRecur? = null,
    val ms: Int,
    val exceptIdDate: String? = null,
    val exceptTimeZone: String? = null,
    var isOnlyForSelectedAppointment: Boolean = true,
    var isDraft: Boolean,
    val exception: Boolean,
    var mainIsRecurrence: Boolean = false,
    var mainInviteId: String,
    val email: String,
    val recurrenceId: String?,
    val offlineAlarmId: Int? = null,
    val calendarInboxAnswer: String?
) : Parcelable {

    val isSyncDisabled: Boolean
        get() = false

    /**
     * Cancelled depends only on the status string mapped through CalendarItemStatus.fromValue; the
     * reply fields play no part in it.
     */
    val isCancelled: Boolean
        get() = CalendarItemStatus.fromValue(status) == CalendarItemStatus.CANCELLED

    /**
     * These four reply checks read localParticipationStatus, not participationStatus, so they
     * follow the local answer value even when the two strings differ.
     */
    val isTentative: Boolean
        get() = ReplyStatus.fromValue(localParticipationStatus) === ReplyStatus.TENTATIVE

    val isAccepted: Boolean
        get() = ReplyStatus.fromValue(localParticipationStatus) === ReplyStatus.ACCEPT

    val isDeclined: Boolean
        get() = ReplyStatus.fromValue(localParticipationStatus) === ReplyStatus.DECLINE

    val isNoActionRequired: Boolean
        get() = ReplyStatus.fromValue(localParticipationStatus) === ReplyStatus.NO_ACTION_REQUIRE

    /**
     * Only the exact value 1 means all-day; 0 and every other integer read as not all-day.
     */
    val isAllDay: Boolean
        get() = allDay == 1

    /**
     * Recurrence is decided only by whether recur is present, whatever that object contains.
     */
    fun hasRecurrence(): Boolean {
        return recur != null
    }

    fun hasNoRecurrence(): Boolean {
        return recur == null
    }

    /**
     * True only when recur exists and has a custom part; recurrenceType uses this to choose its
     * first branch.
     */
    private fun hasRecurrenceCustom(): Boolean {
        val customRecur = recur?.custom
        return customRecur != null
    }

    /**
     * Exception id date, only returned for recurring appointments.
     */
    val exceptionDate: String?
        get() {
            return if (hasRecurrence()) {
                exceptIdDate
            } else {
                null
            }
        }

    /**
     * Exception time zone, only returned for recurring appointments.
     */
    val exceptTimeZoneIfRecurring: String?
        get() {
            return if (hasRecurrence()) exceptTimeZone else null
        }

    /**
     * Branches are tried in order: custom rule, plain rule, then none. A custom rule stays WEEKLY
     * only when its frequency maps to WEEKLY and exactly one day is listed. For example, a weekly
     * rule with one day gives WEEKLY, while a weekly rule with two days, or a daily custom rule,
     * gives CUSTOM. Without a custom part the frequency is mapped directly, and a missing recur
     * gives NEVER.
     */
    val recurrenceType: AppointmentRecurrenceType
        get() {
            return when {
                // hasRecurrenceCustom already implies hasRecurrence, because a custom part can
                // only be read through a non-null recur.
                hasRecurrence() && hasRecurrenceCustom() -> {
                    val recurrenceType = AppointmentRecurrenceType.fromValue(recur?.recurrenceFreq)
                    if (recurrenceType === AppointmentRecurrenceType.WEEKLY && hasSingleCustomEntry()) {
                        AppointmentRecurrenceType.WEEKLY
                    } else {
                        AppointmentRecurrenceType.CUSTOM
                    }
                }

                hasRecurrence() -> AppointmentRecurrenceType.fromValue(recur?.recurrenceFreq)
                else -> AppointmentRecurrenceType.NEVER
            }
        }

    /**
     * An alarm whose trigger amount is null is handled like no alarm and gives NEVER, and this
     * filter is why the branches can assert amount non-null. For example, MINUTE with "15" gives
     * FIFTEEN_MINUTES_BEFORE, MINUTE with "30" gives CUSTOM, and SECOND gives DURING_EVENT
     * whatever the amount.
     */
    val reminderType: AppointmentReminderType
        get() {
            return alarm?.takeIf { it.triggerInfo.amount != null }?.let {
                // The unit is matched against exact upper-case strings; any other unit, including
                // a different letter case, maps to NEVER. A day count other than one reads as
                // CUSTOM.
                when (it.triggerInfo.unit) {
                    "MINUTE" -> reminderTypeFromMinutes(it.triggerInfo.amount!!)
                    "WEEK" -> reminderTypeFromWeeks(it.triggerInfo.amount!!)
                    "DAY" -> if (it.triggerInfo.amount == "1") AppointmentReminderType.ONE_DAY_BEFORE else AppointmentReminderType.CUSTOM
                    "SECOND" -> AppointmentReminderType.DURING_EVENT
                    "HOUR" -> reminderTypeFromHours(it.triggerInfo.amount!!)
                    "NEVER" -> AppointmentReminderType.NEVER
                    else -> AppointmentReminderType.NEVER
                }
            } ?: AppointmentReminderType.NEVER
        }

    /** Show-as state parsed from [availabilityStatus], busy when missing. */
    val showAsType: AppointmentShowAsType
        get() = if (availabilityStatus == null) AppointmentShowAsType.BUSY
        else AppointmentShowAsType.fromValue(availabilityStatus)

    /** [appointmentClass] as [AppointmentVisibility]; unknown values give public. */
    val appointmentClassType: AppointmentVisibility
        get() = AppointmentVisibility.fromValue(appointmentClass) ?: AppointmentVisibility.PUBLIC

    /** True when the first attendee's rsvp value is 1. */
    fun hasSingleAttendeeFlag(): Boolean {
        return attendees.isNotEmpty() && attendees[0].rsvp == 1
    }

    val isExceptionFlag: Boolean
        get() = exception

    val isDraftFlag: Boolean
        get() = isDraft

    /**
     * Amounts are compared as exact strings, so "05" or "5.0" fall through to CUSTOM just like
     * unlisted counts such as "30".
     */
    private fun reminderTypeFromMinutes(time: String): AppointmentReminderType {
        return when (time) {
            "5" -> AppointmentReminderType.FIVE_MINUTES_BEFORE
            "15" -> AppointmentReminderType.FIFTEEN_MINUTES_BEFORE
            else -> AppointmentReminderType.CUSTOM
        }
    }

    /**
     * Only 1, 2 and 12 hours have named types; any other count, for example "6", gives CUSTOM.
     */
    private fun reminderTypeFromHours(time: String): AppointmentReminderType {
        return when (time) {
            "1" -> AppointmentReminderType.ONE_HOURS_BEFORE
            "2" -> AppointmentReminderType.TWO_HOURS_BEFORE
            "12" -> AppointmentReminderType.TWELVE_HOURS_BEFORE
            else -> AppointmentReminderType.CUSTOM
        }
    }

    /**
     * Exactly "1" week gives A_WEEK_AGO; any other count gives CUSTOM.
     */
    private fun reminderTypeFromWeeks(time: String): AppointmentReminderType {
        return when (time) {
            "1" -> AppointmentReminderType.A_WEEK_AGO
            else -> AppointmentReminderType.CUSTOM
        }
    }

    /**
     * Returns false for null days and for any count other than one, so an empty day list also
     * turns a weekly custom rule into CUSTOM.
     */
    private fun hasSingleCustomEntry(): Boolean {
        val recurrenceDays = recur?.custom?.recurrenceDays
        return recurrenceDays != null && recurrenceDays.size == 1
    }

    /**
     * Produces one receiver per attendee, in attendee order, carrying only the email; an empty
     * attendee list gives an empty result.
     */
    fun toReceivers(): List<AppointmentReceiver> =
        attendees.map { AppointmentReceiver(it.email) }

    /** Maps the attendee list onto the request model. */
    fun toRequestAttendees(): List<com.sysabex.yaaniemail.services.network.request.AppointmentAttendee> =
        attendees.map {
            // Arguments are passed by position as name, email, role, rsvp, so the request
            // constructor must keep that parameter order.
            com.sysabex.yaaniemail.services.network.request.AppointmentAttendee(it.name, it.email, it.role, it.rsvp)
        }

    /**
     * Compares the fields one by one, including the var fields inviteId,
     * isOnlyForSelectedAppointment, isDraft, mainIsRecurrence and mainInviteId. Changing any of
     * these after the object is put into a hash-based set or map leaves its entry under an
     * outdated hash. Any field added here must also be added to hashCode.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is AppointmentDetail) return false

        if (localId != other.localId) return false
        if (appointmentId != other.appointmentId) return false
        if (invitationDate != other.invitationDate) return false
        if (revId != other.revId) return false
        if (time != other.time) return false
        if (folderId != other.folderId) return false
        if (timezoneId != other.timezoneId) return false
        if (timezoneName != other.timezoneName) return false
        if (location != other.location) return false
        if (availabilityStatus != other.availabilityStatus) return false
        if (status != other.status) return false
        if (isOrganiser != other.isOrganiser) return false
        if (appointmentClass != other.appointmentClass) return false
        if (organizerName != other.organizerName) return false
        if (organizerEmail != other.organizerEmail) return false
        if (allDay != other.allDay) return false
        if (subject != other.subject) return false
        if (description != other.description) return false
        if (content != other.content) return false
        if (participationStatus != other.participationStatus) return false
        if (localParticipationStatus != other.localParticipationStatus) return false
        if (compNum != other.compNum) return false
        if (inviteId != other.inviteId) return false
        // List equality is element by element and depends on order, using whatever equals the
        // attendee type defines.
        if (attendees != other.attendees) return false
        if (startDateTime != other.startDateTime) return false
        if (endDateTime != other.endDateTime) return false
        if (alarm != other.alarm) return false
        if (recur != other.recur) return false
        if (ms != other.ms) return false
        if (exceptIdDate != other.exceptIdDate) return false
        if (exceptTimeZone != other.exceptTimeZone) return false
        if (isOnlyForSelectedAppointment != other.isOnlyForSelectedAppointment) return false
        if (isDraft != other.isDraft) return false
        if (exception != other.exception) return false
        if (mainIsRecurrence != other.mainIsRecurrence) return false
        if (mainInviteId != other.mainInviteId) return false
        if (email != other.email) return false
        if (recurrenceId != other.recurrenceId) return false
        if (offlineAlarmId != other.offlineAlarmId) return false
        if (calendarInboxAnswer != other.calendarInboxAnswer) return false
        return true
    }

    /**
     * Folds the same fields as equals, in the same order, with a multiplier of 31. A null
     * contributes 0 and a boolean contributes 1 or 0. Int overflow wraps without error, as Int
     * arithmetic always does.
     */
    override fun hashCode(): Int {
        var result = localId.hashCode()
        result = 31 * result + appointmentId
        result = 31 * result + invitationDate.hashCode()
        result = 31 * result + revId
        // The Long is reduced with Long.hashCode, which combines its high and low 32 bits.
        result = 31 * result + time.hashCode()
        result = 31 * result + folderId
        result = 31 * result + (timezoneId?.hashCode() ?: 0)
        result = 31 * result + (timezoneName?.hashCode() ?: 0)
        result = 31 * result + (location?.hashCode() ?: 0)
        result = 31 * result + (availabilityStatus?.hashCode() ?: 0)
        result = 31 * result + status.hashCode()
        result = 31 * result + (if (isOrganiser) 1 else 0)
        result = 31 * result + appointmentClass.hashCode()
        result = 31 * result + organizerName.hashCode()
        result = 31 * result + organizerEmail.hashCode()
        result = 31 * result + allDay
        result = 31 * result + subject.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + participationStatus.hashCode()
        result = 31 * result + localParticipationStatus.hashCode()
        result = 31 * result + compNum.hashCode()
        result = 31 * result + inviteId.hashCode()
        result = 31 * result + attendees.hashCode()
        result = 31 * result + startDateTime.hashCode()
        result = 31 * result + endDateTime.hashCode()
        result = 31 * result + (alarm?.hashCode() ?: 0)
        result = 31 * result + (recur?.hashCode() ?: 0)
        result = 31 * result + ms
        result = 31 * result + (exceptIdDate?.hashCode() ?: 0)
        result = 31 * result + (exceptTimeZone?.hashCode() ?: 0)
        result = 31 * result + (if (isOnlyForSelectedAppointment) 1 else 0)
        result = 31 * result + (if (isDraft) 1 else 0)
        result = 31 * result + (if (exception) 1 else 0)
        result = 31 * result + (if (mainIsRecurrence) 1 else 0)
        result = 31 * result + mainInviteId.hashCode()
        result = 31 * result + email.hashCode()
        result = 31 * result + (recurrenceId?.hashCode() ?: 0)
        result = 31 * result + (offlineAlarmId?.hashCode() ?: 0)
        result = 31 * result + (calendarInboxAnswer?.hashCode() ?: 0)
        return result
    }

    /**
     * Prints every field, including subject, description, content, the email fields and the
     * attendee list, so log lines built from this can be long and carry message text.
     */
    override fun toString(): String {
        return "AppointmentDetail(" +
                "localId=$localId, " +
                "appointmentId=$appointmentId, " +
                "invitationDate=$invitationDate, " +
                "revId=$revId, " +
                "time=$time, " +
                "folderId=$folderId, " +
                "timezoneId=$timezoneId, " +
                "timezoneName=$timezoneName, " +
                "location=$location, " +
                "availabilityStatus=$availabilityStatus, " +
                "status=$status, " +
                "isOrganiser=$isOrganiser, " +
                "appointmentClass=$appointmentClass, " +
                "organizerName=$organizerName, " +
                "organizerEmail=$organizerEmail, " +
                "allDay=$allDay, " +
                "subject=$subject, " +
                "description=$description, " +
                "content=$content, " +
                "participationStatus=$participationStatus, " +
                "localParticipationStatus=$localParticipationStatus, " +
                "compNum=$compNum, " +
                "inviteId=$inviteId, " +
                "attendees=$attendees, " +
                "startDateTime=$startDateTime, " +
                "endDateTime=$endDateTime, " +
                "alarm=$alarm, " +
                "recur=$recur, " +
                "ms=$ms, " +
                "exceptIdDate=$exceptIdDate, " +
                "exceptTimeZone=$exceptTimeZone, " +
                "isOnlyForSelectedAppointment=$isOnlyForSelectedAppointment, " +
                "isDraft=$isDraft, " +
                "exception=$exception, " +
                "mainIsRecurrence=$mainIsRecurrence, " +
                "mainInviteId=$mainInviteId, " +
                "email=$email, " +
                "recurrenceId=$recurrenceId, " +
                "offlineAlarmId=$offlineAlarmId, " +
                "calendarInboxAnswer=$calendarInboxAnswer" +
                ")"
    }

    /**
     * Writes fields in exactly the order createFromParcel reads them; adding, removing or
     * reordering one write without the same change in CREATOR shifts every later read. Nullable
     * strings go through writeString directly, while nullable objects and the nullable Int are
     * preceded by a 1/0 presence marker.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(localId)
        parcel.writeInt(appointmentId)
        parcel.writeString(invitationDate)
        parcel.writeInt(revId)
        parcel.writeLong(time)
        parcel.writeInt(folderId)
        parcel.writeString(timezoneId)
        parcel.writeString(timezoneName)
        parcel.writeString(location)
        parcel.writeString(availabilityStatus)
        parcel.writeString(status)
        parcel.writeInt(if (isOrganiser) 1 else 0)
        parcel.writeString(appointmentClass)
        parcel.writeString(organizerName)
        parcel.writeString(organizerEmail)
        parcel.writeInt(allDay)
        parcel.writeString(subject)
        parcel.writeString(description)
        parcel.writeString(content)
        parcel.writeString(participationStatus)
        parcel.writeString(localParticipationStatus)
        parcel.writeString(compNum)
        parcel.writeString(inviteId)
        // The count is written before the items so the reader knows how many attendee records to
        // consume; with no attendees only a 0 is written.
        parcel.writeInt(attendees.size)
        for (attendee in attendees) {
            attendee.writeToParcel(parcel, 0)
        }
        // Start and end are non-null, so they are written inline with no presence marker before
        // them.
        startDateTime.writeToParcel(parcel, 0)
        endDateTime.writeToParcel(parcel, 0)
        // Writes a marker of 1 followed by the alarm body, or a single 0 when alarm is null;
        // createFromParcel branches on this same int.
        alarm?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        recur?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
        parcel.writeInt(ms)
        parcel.writeString(exceptIdDate)
        parcel.writeString(exceptTimeZone)
        parcel.writeInt(if (isOnlyForSelectedAppointment) 1 else 0)
        parcel.writeInt(if (isDraft) 1 else 0)
        parcel.writeInt(if (exception) 1 else 0)
        parcel.writeInt(if (mainIsRecurrence) 1 else 0)
        parcel.writeString(mainInviteId)
        parcel.writeString(email)
        parcel.writeString(recurrenceId)
        // The Int value follows a 1 marker, because a plain writeInt cannot represent null.
        offlineAlarmId?.let {
            parcel.writeInt(1)
            parcel.writeInt(it)
        } ?: parcel.writeInt(0)
        parcel.writeString(calendarInboxAnswer)
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /** Holder class whose companion is touched while reading the alarm trigger unit. */
    class AlarmUnit {
        companion object
    }

    /**
     * The named companion holds the parcel creator and the conversion helpers for entity, JSON and
     * occurrence offset.
     */
    companion object AppointmentDetailCompanion {

        @JvmField
        val CREATOR = object : Parcelable.Creator<AppointmentDetail> {
            // Reads back in the order writeToParcel used. Each cast with "as String" turns a null
            // read into an exception instead of a null value.
            override fun createFromParcel(parcel: Parcel): AppointmentDetail {
                return AppointmentDetail(
                    localId = parcel.readString() as String,
                    appointmentId = parcel.readInt(),
                    invitationDate = parcel.readString() as String,
                    revId = parcel.readInt(),
                    time = parcel.readLong(),
                    folderId = parcel.readInt(),
                    timezoneId = parcel.readString(),
                    timezoneName = parcel.readString(),
                    location = parcel.readString(),
                    availabilityStatus = parcel.readString(),
                    status = parcel.readString() as String,
                    isOrganiser = parcel.readInt() != 0,
                    appointmentClass = parcel.readString() as String,
                    organizerName = parcel.readString() as String,
                    organizerEmail = parcel.readString() as String,
                    allDay = parcel.readInt(),
                    subject = parcel.readString() as String,
                    description = parcel.readString() as String,
                    content = parcel.readString() as String,
                    participationStatus = parcel.readString() as String,
                    localParticipationStatus = parcel.readString() as String,
                    compNum = parcel.readString() as String,
                    inviteId = parcel.readString() as String,
                    attendees = ArrayList<AppointmentAttendee>().apply {
                        // Reads the count first, then exactly that many attendee records; a count
                        // of 0 leaves the list empty.
                        val attendeesSize = parcel.readInt()
                        repeat(attendeesSize) {
                            val attendee = AppointmentAttendee.CREATOR.createFromParcel(parcel) as AppointmentAttendee
                            add(attendee)
                        }
                    },
                    startDateTime = AppointmentDateTime.CREATOR.createFromParcel(parcel) as AppointmentDateTime,
                    endDateTime = AppointmentDateTime.CREATOR.createFromParcel(parcel) as AppointmentDateTime,
                    alarm = if (parcel.readInt() != 0)
                        AppointmentAlarm.CREATOR.createFromParcel(parcel) as AppointmentAlarm else null,
                    recur = if (parcel.readInt() != 0)
                        AppointmentRecur.CREATOR.createFromParcel(parcel) as AppointmentRecur else null,
                    ms = parcel.readInt(),
                    exceptIdDate = parcel.readString(),
                    exceptTimeZone = parcel.readString(),
                    isOnlyForSelectedAppointment = parcel.readInt() != 0,
                    isDraft = parcel.readInt() != 0,
                    exception = parcel.readInt() != 0,
                    mainIsRecurrence = parcel.readInt() != 0,
                    mainInviteId = parcel.readString() as String,
                    email = parcel.readString() as String,
                    recurrenceId = parcel.readString(),
                    offlineAlarmId = if (parcel.readInt() != 0) parcel.readInt() else null,
                    calendarInboxAnswer = parcel.readString()
                )
            }

            // Returns an array of the requested size filled with nulls, as Parcelable.Creator
            // requires when arrays are unparcelled.
            override fun newArray(size: Int): Array<AppointmentDetail?> = arrayOfNulls(size)
        }

        /**
         * Copies entity fields by name. isOnlyForSelectedAppointment and mainIsRecurrence are not
         * taken from the entity, so every result starts with their defaults, true and false.
         * attendees, the date-times, alarm and recur are passed as the same object references the
         * entity holds.
         */
        fun fromEntity(entityAppointmentDetail: EntityAppointmentDetail) = AppointmentDetail(
            localId = entityAppointmentDetail.localId,
            appointmentId = entityAppointmentDetail.appointmentId,
            invitationDate = entityAppointmentDetail.invitationDate,
            revId = entityAppointmentDetail.revId,
            time = entityAppointmentDetail.time,
            folderId = entityAppointmentDetail.folderId,
            timezoneId = entityAppointmentDetail.timezoneId,
            timezoneName = entityAppointmentDetail.timezoneName,
            location = entityAppointmentDetail.location,
            availabilityStatus = entityAppointmentDetail.availabilityStatus,
            status = entityAppointmentDetail.status,
            isOrganiser = entityAppointmentDetail.isOrganiser,
            appointmentClass = entityAppointmentDetail.appointmentClass,
            organizerName = entityAppointmentDetail.organizerName,
            organizerEmail = entityAppointmentDetail.organizerEmail,
            allDay = entityAppointmentDetail.allDay,
            subject = entityAppointmentDetail.subject,
            description = entityAppointmentDetail.description,
            content = entityAppointmentDetail.content,
            participationStatus = entityAppointmentDetail.participationStatus,
            localParticipationStatus = entityAppointmentDetail.localParticipationStatus,
            compNum = entityAppointmentDetail.compNum,
            inviteId = entityAppointmentDetail.inviteId,
            attendees = entityAppointmentDetail.attendees,
            startDateTime = entityAppointmentDetail.startDateTime,
            endDateTime = entityAppointmentDetail.endDateTime,
            alarm = entityAppointmentDetail.alarm,
            recur = entityAppointmentDetail.recur,
            ms = entityAppointmentDetail.ms,
            exceptIdDate = entityAppointmentDetail.exceptIdDate,
            exceptTimeZone = entityAppointmentDetail.exceptTimeZone,
            isDraft = entityAppointmentDetail.isDraft,
            exception = entityAppointmentDetail.exception,
            email = entityAppointmentDetail.email,
            recurrenceId = entityAppointmentDetail.recurrenceId,
            offlineAlarmId = entityAppointmentDetail.offlineAlarmId,
            calendarInboxAnswer = entityAppointmentDetail.calendarInboxAnswer,
            mainInviteId = entityAppointmentDetail.mainInviteId
        )

        /**
         * Gson serialises backing fields by reflection, so computed properties such as
         * recurrenceType or isAllDay, which have no backing field, do not appear in the output.
         */
        fun toJson(appointmentDetail: AppointmentDetail): String? {
            return Gson().toJson(appointmentDetail)
        }

        // Appointment id, shifted by the numeric part after 'T' of the recurrence id for recurring appointments.
        fun getOccurrenceOffset(appointmentDetail: AppointmentDetail): Int = when {
            // Branches are checked in order. A draft gives 0 even when it recurs, and a
            // non-recurring appointment gives its own id. A recurring one with a non-empty
            // recurrenceId adds the number after the first 'T', and one with a null or empty
            // recurrenceId falls back to its id. Example: appointmentId 100 with recurrenceId
            // "abcT0930" gives 100 + 930 = 1030.
            appointmentDetail.isDraftFlag -> 0
            !appointmentDetail.hasRecurrence() -> {
                appointmentDetail.appointmentId
            }
            appointmentDetail.recurrenceId != null && appointmentDetail.recurrenceId.isNotEmpty() -> {
                val recurrenceId = appointmentDetail.recurrenceId
                // When there is no 'T', substringAfter returns the whole string; toInt throws
                // NumberFormatException whenever the part is not a valid Int.
                val startTimePart = recurrenceId.substringAfter("T").toInt()
                // The sum is Int arithmetic, so a large id plus a large part wraps without error.
                val offset = appointmentDetail.appointmentId + startTimePart

                offset
            }
            else -> appointmentDetail.appointmentId
        }

        fun fromJson(json: String?): AppointmentDetail? {
            // Null or empty input returns null without calling Gson.
            if (json.isNullOrEmpty()) {
                return null
            }
            // Only JsonSyntaxException is caught and turned into null; any other exception from
            // Gson reaches the caller.
            return try {
                val gson = Gson()
                val type = object : TypeToken<AppointmentDetail>() {}.type

                // Gson builds the instance without running the Kotlin constructor. Fields missing
                // from the JSON therefore stay null, zero or false even when declared non-null,
                // and defaults such as isOnlyForSelectedAppointment = true are not applied.
                gson.fromJson(json, type)
            } catch (e: JsonSyntaxException) {
                null
            }
        }

    }

}
