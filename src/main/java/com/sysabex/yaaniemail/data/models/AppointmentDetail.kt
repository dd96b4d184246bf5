/*
 * Holds one calendar appointment's details and works out flags from its raw server strings and
 * codes each time they are read. Instances are built from a stored entity by fromEntity. They move
 * between Android components through the hand-written writeToParcel and createFromParcel pair, and
 * go to and from JSON through the Gson helpers serialize and deserialize. The parcel writer and
 * reader share one strict field order, with 0/1 presence markers for nullable nested values, so
 * the two must always change together. getOccurrenceId combines appointmentId with the recurrence
 * id so that each occurrence of a repeating appointment gets its own number.
 */
package com.sysabex.yaaniemail.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.sysabex.yaaniemail.data.entities.AppointmentDetailEntity
import com.sysabex.yaaniemail.data.requests.AppointmentAttendeeRequest
import com.sysabex.yaaniemail.data.requests.AppointmentReceiver
import com.sysabex.yaaniemail.data.types.AppointmentRecurrenceType
import com.sysabex.yaaniemail.data.types.AppointmentShowAsType
import com.sysabex.yaaniemail.data.types.AppointmentVisibilityType
import com.sysabex.yaaniemail.data.types.CalendarAnswerType
import java.time.OffsetDateTime
import json.GsonProvider

/**
 * Five constructor properties are var (inviteId, isOnlyForSelectedAppointment, isDraft,
 * mainIsRecurrence, mainInviteId), so callers can change them after construction. As a data class,
 * equals, hashCode and copy cover every constructor property, including the mutable ones. allDay
 * is an integer flag that only isAllDay reads.
 */
data class AppointmentDetail(
    val localId: String,
    val appointmentId: Int,
    val invitationDate: String,
    val revId: Int,
    val time: OffsetDateTime?,
    val calendarId: String,
    val timezoneId: String? = null,
    val timezoneName: String? = null,
    val location: String? = null,
    val availabilityStatus: String? = null,
    val status: String?,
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
    val startDateTime: OffsetDateTime?,
    val endDateTime: OffsetDateTime?,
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
    val calendarInboxAnswer: String?,
): Parcelable {
    /**
     * The four answer checks each parse localParticipationStatus, not participationStatus, on
     * every read. Since each compares one parsed value against a different constant, at most one
     * of them is true for a given code.
     */
    val isAccepted: Boolean get() = CalendarAnswerType.fromReplyCode(localParticipationStatus) == CalendarAnswerType.ACCEPT
    val isDeclined: Boolean get() = CalendarAnswerType.fromReplyCode(localParticipationStatus) == CalendarAnswerType.DECLINE
    val isNoActionAnswerType: Boolean get() = CalendarAnswerType.fromReplyCode(localParticipationStatus) == CalendarAnswerType.NO_ACTION_REQUIRE
    val isTentative: Boolean get() = CalendarAnswerType.fromReplyCode(localParticipationStatus) == CalendarAnswerType.TENTATIVE
    /**
     * Only the exact value 1 marks an all-day appointment; 0 or any other integer counts as timed.
     */
    val isAllDay: Boolean get() = allDay == 1
    val isEventTimeUpdated: Boolean get() = false
    val isCancelled: Boolean get() {
        // A null status means not cancelled, without consulting CalendarItemStatus at all.
        val tmpStatus = status ?: return false
        return CalendarItemStatus.fromStatusCode(tmpStatus) == CalendarItemStatus.CANCELLED
    }
    /**
     * Only the first attendee's rsvp is read. An empty list, a null rsvp or any value other than 1
     * yields false.
     */
    val rsvp: Boolean get() = if (attendees.isNotEmpty()) {
        attendees[0].rsvp != null && attendees[0].rsvp == 1
    } else false
    /**
     * A missing availability status defaults to BUSY; otherwise the API value is mapped through
     * AppointmentShowAsType.
     */
    val showAsType: AppointmentShowAsType get() = if (availabilityStatus == null) AppointmentShowAsType.BUSY else AppointmentShowAsType.fromApiValue(availabilityStatus)
    val appointmentVisibilityType: AppointmentVisibilityType get() = AppointmentVisibilityType.fromApiValue(appointmentClass)
    /**
     * The exception timezone and the exception date below are exposed only while recur is set. For
     * a non-recurring appointment both return null even when the stored fields hold values.
     */
    val exceptZoneTime: String? get() = if (isRecurring) {
        exceptTimeZone
    } else null
    val exceptDateId: String? get() = if (isRecurring) {
        exceptIdDate
    } else null
    val isDraftAppointment: Boolean get() = isDraft
    val isExceptional: Boolean get() = exception

    /**
     * Custom recurrence with weekly frequency and exactly one day gives WEEKLY, while weekly with
     * two days or any other custom frequency gives CUSTOM. Non-custom recurrence maps the
     * frequency directly, and no recur at all gives NEVER.
     */
    val recurInfo: AppointmentRecurrenceType get() {
        return if (isRecurring && isCustomRecurring) {
            val frequency = AppointmentRecurrenceType.fromApiValue(recur?.recurrenceFreq)
            if (frequency == AppointmentRecurrenceType.WEEKLY && isWeeklyHaveOneDay) {
                AppointmentRecurrenceType.WEEKLY
            } else {
                AppointmentRecurrenceType.CUSTOM
            }
        } else if (isRecurring) {
            AppointmentRecurrenceType.fromApiValue(recur?.recurrenceFreq)
        } else {
            AppointmentRecurrenceType.NEVER
        }
    }

    /**
     * Builds one receiver per attendee, in attendee order, carrying only the email.
     */
    val toList: List<AppointmentReceiver> get() = attendees.map { AppointmentReceiver(it.email) }

    /**
     * Whether an appointment recurs depends only on whether recur is present, never on
     * recurrenceId or mainIsRecurrence.
     */
    val isRecurring: Boolean get() = recur != null
    val isNonRecurring: Boolean get() = recur == null
    val isOnlySelectedAppointment: Boolean get() = isOnlyForSelectedAppointment

    /**
     * True only when the custom rules carry a day list with exactly one entry. A missing custom
     * block or a missing day list gives false.
     */
    private val isWeeklyHaveOneDay: Boolean get() {
        if (recur?.custom?.recurrenceDays != null) {
            return recur.custom.recurrenceDays!!.count() == 1
        }
        return false
    }
    private val isCustomRecurring: Boolean get() =  recur?.custom != null
    /**
     * Copies name, email, role, participation status and rsvp of each attendee into request
     * objects, keeping the list order.
     */
    val attendeesNetworkModel: List<AppointmentAttendeeRequest> get() = attendees.map {
        AppointmentAttendeeRequest(
            it.name,
            it.email,
            it.role,
            it.participationStatus,
            it.rsvp
        )
    }

    /**
     * Fields are written in a fixed order that createFromParcel reads back one by one. Adding,
     * removing or reordering a write without the matching read shifts every later value.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(localId)
        out.writeInt(appointmentId)
        out.writeString(invitationDate)
        out.writeInt(revId)
        // OffsetDateTime goes through Java serialization, and a null value is written and read
        // back as null.
        out.writeSerializable(time)
        out.writeString(calendarId)
        out.writeString(timezoneId)
        out.writeString(timezoneName)
        out.writeString(location)
        out.writeString(availabilityStatus)
        out.writeString(status)
        out.writeInt(if (isOrganiser) 1 else 0)
        out.writeString(appointmentClass)
        out.writeString(organizerName)
        out.writeString(organizerEmail)
        out.writeInt(allDay)
        out.writeString(subject)
        out.writeString(description)
        out.writeString(content)
        out.writeString(participationStatus)
        out.writeString(localParticipationStatus)
        out.writeString(compNum)
        out.writeString(inviteId)
        // The count prefix tells the reader how many attendee records follow. Each attendee then
        // writes its own fields inline.
        out.writeInt(attendees.size)
        for (attendee in attendees) {
            attendee.writeToParcel(out, flags)
        }
        out.writeSerializable(startDateTime)
        out.writeSerializable(endDateTime)
        // A 0/1 marker precedes each nested object because its parcel form has no null encoding of
        // its own. The reader checks the same int before deciding whether to parse the object.
        if (alarm == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            alarm.writeToParcel(out, flags)
        }
        if (recur == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            recur.writeToParcel(out, flags)
        }
        out.writeInt(ms)
        out.writeString(exceptIdDate)
        out.writeString(exceptTimeZone)
        out.writeInt(if (isOnlyForSelectedAppointment) 1 else 0)
        out.writeInt(if (isDraft) 1 else 0)
        out.writeInt(if (exception) 1 else 0)
        out.writeInt(if (mainIsRecurrence) 1 else 0)
        out.writeString(mainInviteId)
        out.writeString(email)
        out.writeString(recurrenceId)
        // Same marker scheme for the nullable Int: 0 means null, and 1 is followed by the value.
        if (offlineAlarmId == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(offlineAlarmId)
        }
        out.writeString(calendarInboxAnswer)
    }

    override fun describeContents(): Int {
        return 0
    }

    class AppointmentDetailParcelCreator : Parcelable.Creator<AppointmentDetail> {
        /**
         * Reads mirror the write order exactly; booleans come back as nonzero ints.
         */
        override fun createFromParcel(parcel: Parcel): AppointmentDetail {
            // readString may yield null. Required strings are unwrapped with !! when the object is
            // built, so a null in any of those slots throws NullPointerException.
            val localId = parcel.readString()
            val appointmentId = parcel.readInt()
            val invitationDate = parcel.readString()
            val revId = parcel.readInt()
            val time = parcel.readSerializable() as OffsetDateTime?
            val calendarId = parcel.readString()
            val timezoneId = parcel.readString()
            val timezoneName = parcel.readString()
            val location = parcel.readString()
            val availabilityStatus = parcel.readString()
            val status = parcel.readString()
            val isOrganiser = parcel.readInt() != 0
            val appointmentClass = parcel.readString()
            val organizerName = parcel.readString()
            val organizerEmail = parcel.readString()
            val isAllDay = parcel.readInt()
            val subject = parcel.readString()
            val description = parcel.readString()
            val content = parcel.readString()
            val participationStatus = parcel.readString()
            val localParticipationStatus = parcel.readString()
            val compNum = parcel.readString()
            val inviteId = parcel.readString()
            val attendeesCount = parcel.readInt()
            // The list is presized to the written count, and exactly that many attendee records
            // are consumed so the parcel position lines up with the next field.
            val attendees = ArrayList<AppointmentAttendee>(attendeesCount)
            for (i in 0 until attendeesCount) {
                attendees.add(AppointmentAttendee.CREATOR.createFromParcel(parcel))
            }
            val startDateTime = parcel.readSerializable() as OffsetDateTime?
            val endDateTime = parcel.readSerializable() as OffsetDateTime?
            val alarm = if (parcel.readInt() == 0) null else AppointmentAlarm.CREATOR.createFromParcel(parcel)
            val recur = if (parcel.readInt() == 0) null else AppointmentRecur.CREATOR.createFromParcel(parcel)
            val ms = parcel.readInt()
            val exceptIdDate = parcel.readString()
            val exceptTimeZone = parcel.readString()
            val isOnlyApp = parcel.readInt() != 0
            val isDraft = parcel.readInt() != 0
            val isException = parcel.readInt() != 0
            val mainIsRec = parcel.readInt() != 0
            val mainInviteId = parcel.readString()
            val email = parcel.readString()
            val recId = parcel.readString()
            // Reads the marker first and only then the value, matching the writer's two writes.
            val alarmId = if (parcel.readInt() == 0) null else parcel.readInt()
            val answer = parcel.readString()
            return AppointmentDetail(
                localId!!,
                appointmentId,
                invitationDate!!,
                revId,
                time,
                calendarId!!,
                timezoneId,
                timezoneName,
                location,
                availabilityStatus,
                status,
                isOrganiser,
                appointmentClass!!,
                organizerName!!,
                organizerEmail!!,
                isAllDay,
                subject!!,
                description!!,
                content!!,
                participationStatus!!,
                localParticipationStatus!!,
                compNum!!,
                inviteId!!,
                attendees,
                startDateTime,
                endDateTime,
                alarm,
                recur,
                ms,
                exceptIdDate,
                exceptTimeZone,
                isOnlyApp,
                isDraft,
                isException,
                mainIsRec,
                mainInviteId!!,
                email!!,
                recId,
                alarmId,
                answer
            )
        }

        override fun newArray(size: Int): Array<AppointmentDetail?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppointmentDetail> = AppointmentDetailParcelCreator()

        /**
         * Arguments are mostly positional, so the entity property order must follow the
         * constructor. isOnlyForSelectedAppointment and mainIsRecurrence are not passed and take
         * their defaults, true and false. The entity's isDraftEvent feeds isDraft.
         */
        fun fromEntity(appointmentDetailEntity: AppointmentDetailEntity): AppointmentDetail {
            return AppointmentDetail(
                appointmentDetailEntity.localId,
                appointmentDetailEntity.appointmentId,
                appointmentDetailEntity.invitationDate,
                appointmentDetailEntity.revId,
                appointmentDetailEntity.time,
                appointmentDetailEntity.calendarId,
                appointmentDetailEntity.timezoneId,
                appointmentDetailEntity.timezoneName,
                appointmentDetailEntity.location,
                appointmentDetailEntity.availabilityStatus,
                appointmentDetailEntity.status,
                appointmentDetailEntity.isOrganiser,
                appointmentDetailEntity.appointmentClass,
                appointmentDetailEntity.organizerName,
                appointmentDetailEntity.organizerEmail,
                appointmentDetailEntity.allDay,
                appointmentDetailEntity.subject,
                appointmentDetailEntity.description,
                appointmentDetailEntity.content,
                appointmentDetailEntity.participationStatus,
                appointmentDetailEntity.localParticipationStatus,
                appointmentDetailEntity.compNum,
                appointmentDetailEntity.inviteId,
                appointmentDetailEntity.attendees,
                appointmentDetailEntity.startDateTime,
                appointmentDetailEntity.endDateTime,
                appointmentDetailEntity.alarm,
                appointmentDetailEntity.recur,
                appointmentDetailEntity.ms,
                appointmentDetailEntity.exceptIdDate,
                appointmentDetailEntity.exceptTimeZone,
                isDraft = appointmentDetailEntity.isDraftEvent,
                exception = appointmentDetailEntity.exception,
                mainInviteId = appointmentDetailEntity.mainInviteId,
                email = appointmentDetailEntity.email,
                recurrenceId = appointmentDetailEntity.recurrenceId,
                offlineAlarmId = appointmentDetailEntity.offlineAlarmId,
                calendarInboxAnswer = appointmentDetailEntity.calendarInboxAnswer
            )
        }

        /**
         * Gson writes the stored constructor properties; the computed getters have no backing
         * field and are left out.
         */
        fun serialize(appointmentDetail: AppointmentDetail): String = GsonProvider.gson().toJson(appointmentDetail, AppointmentDetail::class.java)

        /**
         * Null or blank input returns null without calling Gson, and malformed JSON that raises
         * JsonSyntaxException also gives null. Other exceptions still propagate to the caller.
         */
        fun deserialize(value: String?): AppointmentDetail? {
            if (value.isNullOrBlank()) return null
            return try {
                GsonProvider.gson().fromJson(value, object : TypeToken<AppointmentDetail>() {}.type)
            } catch (exception: JsonSyntaxException) {
                null
            }
        }

        /**
         * Drafts always get 0. Non-recurring appointments use appointmentId unchanged. A recurring
         * one with a recurrence id adds the integer before the first "T": with appointmentId 10
         * and recurrenceId "123T45", the result is 10 + 123 = 133.
         */
        fun getOccurrenceId(appointmentDetail: AppointmentDetail): Int {
            if (appointmentDetail.isDraft) return 0
            if (appointmentDetail.isNonRecurring) return appointmentDetail.appointmentId
            val tmpRecurId = appointmentDetail.recurrenceId

            // a recurring occurrence is offset by the date part of its recurrence id
            if (!tmpRecurId.isNullOrEmpty()) {
                // substringBefore returns the whole string when there is no "T". toInt throws
                // NumberFormatException if that prefix is not an integer, and the Int sum wraps
                // silently on overflow.
                val recurId = tmpRecurId.substringBefore("T").toInt()
                return appointmentDetail.appointmentId + recurId
            }
            // A recurring appointment with a null or empty recurrenceId falls back to the plain
            // appointmentId, the same as a non-recurring one.
            return appointmentDetail.appointmentId
        }
    }
}
