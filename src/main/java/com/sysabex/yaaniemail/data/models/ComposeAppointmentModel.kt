/*
 * Holds the editable state of an appointment being composed, created blank by createEmpty or
 * copied from an AppointmentDetail by fromDetail, and passed between Android components as a
 * Parcelable. writeToParcel and Creator.createFromParcel must move in lockstep: every field is
 * written and read at the same position. Nullable numbers and objects go behind an int presence
 * flag (0 for null; 1 followed by the value), booleans go as 0/1 ints, lists go as a count
 * followed by their elements, and the visibility enum goes as its name. Any new field needs a
 * matching write and read at the same point in both methods.
 */
package com.sysabex.yaaniemail.data.models

import android.os.Parcel
import android.os.Parcelable
import com.sysabex.yaaniemail.data.requests.AppointmentAttendeeRequest
import com.sysabex.yaaniemail.data.requests.AppointmentReceiver
import com.sysabex.yaaniemail.data.types.AppointmentRecurrenceType
import com.sysabex.yaaniemail.data.types.AppointmentShowAsType
import com.sysabex.yaaniemail.data.types.AppointmentVisibilityType
import com.sysabex.yaaniemail.data.types.RecurrenceEndType
import com.sysabex.yaaniemail.utils.extensions.normalizeText
import java.time.OffsetDateTime

/**
 * calendarId is the only parameter without a default, so every construction path, including
 * createFromParcel, must supply it; the val fields can only be set at construction or through
 * copy.
 */
data class ComposeAppointmentModel(
    var localId: String = "", var appointmentId: Int? = null, var inviteId: String? = null,
    var compNum: Long = 0, var ms: Int = 0, var rev: Int = 0,
    var startDate: OffsetDateTime? = null, var endDate: OffsetDateTime? = null,
    var modifiedStartDate: OffsetDateTime? = null, var modifiedEndDate: OffsetDateTime? = null,
    var allDay: Boolean = false, var askForResponse: Boolean = true, var location: String? = null,
    var attendees: List<AppointmentAttendeeRequest> = listOf(),
    var toList: List<AppointmentReceiver> = listOf(), var name: String? = null,
    var content: String? = null,
    var freeBusy: AppointmentShowAsType? = null,
    var recurrenceType: AppointmentRecurrenceType = AppointmentRecurrenceType.NEVER,
    var recurrenceEndType: RecurrenceEndType = RecurrenceEndType.Never,

    var recurrence: AppointmentRecur? = null, var recurrenceUntilDate: Long? = null,
    var recurrenceCount: Int? = null, var alarm: AppointmentAlarm? = null,
    val exceptIdDate: String? = null,
    val exceptTimeZone: String? = null,
    val isExistAppointmentRecurring: Boolean = false,
    val isDraftEvent: Boolean = true,
    var appointmentVisibilityType: AppointmentVisibilityType = AppointmentVisibilityType.PUBLIC,
    var isOnlyForSelectedAppointment: Boolean = false,
    val recurrenceId: String? = null,
    var mainInviteId: String = "",
    val mainIsRecurrence: Boolean = false,
    val exception: Boolean = false,
    var offlineAlarmId: Int? = null,
    val calendarId: String
    ) : Parcelable {

    // Attendees with their RSVP status set from askForResponse
    val attendeesUpdatedWithRsvp: List<AppointmentAttendeeRequest>
        get() = attendees.map { attendee ->
            if (askForResponse)
                // Recomputed on each access, and each attendee is copied, so the stored attendees
                // list keeps its original rsvp values. rsvp becomes 1 when askForResponse is true
                // and 0 otherwise.
                attendee.copy(rsvp = 1)
            else
                attendee.copy(rsvp = 0)
        }

    // Reads the isExistAppointmentRecurring flag, which fromDetail takes from the detail's
    // isRecurring. It is separate from the recurrence object that isRecurring checks, so the two
    // can disagree.
    val isExistingAppointmentNonRecur
        get() = !isExistAppointmentRecurring

    val isExistingAppointmentRecur
        get() = isExistAppointmentRecurring

    // Depends only on whether recurrence is set, not on recurrenceType. A model with
    // recurrenceType NEVER and a non-null recurrence still reports true.
    val isRecurring
        get() = recurrence != null

    val isNonRecurAppointment
        get() = recurrence == null


    companion object {
        const val APPOINTMENT_PERIOD = 1L

        @JvmField
        val CREATOR: Parcelable.Creator<ComposeAppointmentModel> = Creator()

        /**
         * Every other field takes its default: askForResponse and isDraftEvent are true,
         * visibility is PUBLIC, and recurrence is NEVER with no end.
         */
        fun createEmpty(calendarId: String): ComposeAppointmentModel {
            return ComposeAppointmentModel(calendarId = calendarId)
        }


        /**
         * Inside run, the unqualified names (recurInfo, appointmentVisibilityType,
         * mainIsRecurrence, mainInviteId, exception, offlineAlarmId, calendarId) resolve against
         * the detail. The modified start and end are seeded with the same values as the originals,
         * compNum is widened to Long, and recurrenceCount is null when recur is null.
         * recurrenceUntilDate, recurrenceEndType and recurrenceId are not copied, so they keep
         * their defaults.
         */
        fun fromDetail(appointmentDetail: AppointmentDetail): ComposeAppointmentModel {
            return appointmentDetail.run {
                ComposeAppointmentModel(localId = this.localId,
                    appointmentId = this.appointmentId,
                    inviteId = this.inviteId,
                    compNum = this.compNum.toLong(),
                    ms = this.ms,
                    rev = this.revId,
                    startDate = this.startDateTime,
                    endDate = this.endDateTime,
                    modifiedStartDate = this.startDateTime,
                    modifiedEndDate = this.endDateTime,
                    allDay = this.isAllDay,
                    askForResponse = this.rsvp,
                    location = this.location,
                    attendees = this.attendeesNetworkModel,
                    toList = this.toList,
                    name = this.subject,
                    content = this.content.normalizeText().toString(),
                    freeBusy = this.showAsType,
                    recurrenceType = recurInfo,
                    recurrence = this.recur,
                    recurrenceCount = this.recur?.recurrenceCount,
                    alarm = this.alarm,
                    exceptIdDate = this.exceptDateId,
                    exceptTimeZone = this.exceptZoneTime,
                    isExistAppointmentRecurring = this.isRecurring,
                    isDraftEvent = this.isDraft,
                    appointmentVisibilityType = appointmentVisibilityType,
                    isOnlyForSelectedAppointment = this.isOnlySelectedAppointment,
                    mainIsRecurrence = mainIsRecurrence,
                    mainInviteId = mainInviteId,
                    exception = exception,
                    offlineAlarmId = offlineAlarmId,
                    calendarId = calendarId)
            }
        }
    }

    // Returns 0 because no field is a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(localId)
        // Presence-flag pattern: appointmentId 42 is written as 1 then 42, and null is written as
        // a lone 0. The reader checks the flag before it reads a value.
        if (appointmentId == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(appointmentId!!)
        }
        parcel.writeString(inviteId)
        parcel.writeLong(compNum)
        parcel.writeInt(ms)
        parcel.writeInt(rev)
        // Each OffsetDateTime goes through Java serialization, which allows null; the reader casts
        // it back to a nullable OffsetDateTime.
        parcel.writeSerializable(startDate)
        parcel.writeSerializable(endDate)
        parcel.writeSerializable(modifiedStartDate)
        parcel.writeSerializable(modifiedEndDate)
        parcel.writeInt(if (allDay) 1 else 0)
        parcel.writeInt(if (askForResponse) 1 else 0)
        parcel.writeString(location)
        // The element count comes first so the reader knows how many entries to rebuild. An empty
        // list is written as just 0.
        parcel.writeInt(attendees.size)
        attendees.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(toList.size)
        toList.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeString(name)
        parcel.writeString(content)
        if (freeBusy == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            freeBusy!!.writeToParcel(parcel, flags)
        }
        // recurrenceType is non-null, so it is written directly with no flag. recurrenceEndType
        // instead goes through writeParcelable, which also records its class, and that is why the
        // reader uses readParcelable with a class loader. Both formats must stay matched to their
        // reads.
        recurrenceType.writeToParcel(parcel, flags)
        parcel.writeParcelable(recurrenceEndType, flags)
        if (recurrence == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            recurrence!!.writeToParcel(parcel, flags)
        }
        if (recurrenceUntilDate == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(recurrenceUntilDate!!)
        }
        if (recurrenceCount == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(recurrenceCount!!)
        }
        if (alarm == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            alarm!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(exceptIdDate)
        parcel.writeString(exceptTimeZone)
        parcel.writeInt(if (isExistAppointmentRecurring) 1 else 0)
        parcel.writeInt(if (isDraftEvent) 1 else 0)
        // Stored by constant name. The reader's valueOf throws if the name no longer matches a
        // constant of AppointmentVisibilityType.
        parcel.writeString(appointmentVisibilityType.name)
        parcel.writeInt(if (isOnlyForSelectedAppointment) 1 else 0)
        // Nullable strings need no flag because writeString encodes null itself. localId,
        // mainInviteId and calendarId are non-null, however, and the reader asserts them with !!.
        parcel.writeString(recurrenceId)
        parcel.writeString(mainInviteId)
        parcel.writeInt(if (mainIsRecurrence) 1 else 0)
        parcel.writeInt(if (exception) 1 else 0)
        if (offlineAlarmId == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(offlineAlarmId!!)
        }
        // calendarId is written last, so it is the final value the reader consumes.
        parcel.writeString(calendarId)
    }

    class Creator : Parcelable.Creator<ComposeAppointmentModel> {
        override fun createFromParcel(parcel: Parcel): ComposeAppointmentModel {
            // Kotlin evaluates named arguments in the order they appear at the call site, so this
            // argument list is the read order. Moving an argument, even one with a matching name,
            // shifts every later read and corrupts the result. Each flag-guarded field is read as
            // a flag and then, only when the flag is non-zero, its value.
            return ComposeAppointmentModel(
                localId = parcel.readString()!!,
                appointmentId = if (parcel.readInt() == 0) null else parcel.readInt(),
                inviteId = parcel.readString(),
                compNum = parcel.readLong(), ms = parcel.readInt(), rev = parcel.readInt(),
                startDate = parcel.readSerializable() as OffsetDateTime?,
                endDate = parcel.readSerializable() as OffsetDateTime?,
                modifiedStartDate = parcel.readSerializable() as OffsetDateTime?,
                modifiedEndDate = parcel.readSerializable() as OffsetDateTime?,
                allDay = parcel.readInt() != 0, askForResponse = parcel.readInt() != 0,
                location = parcel.readString(),
                attendees = parcel.readInt().let { size ->
                    ArrayList<AppointmentAttendeeRequest>(size).apply {
                        // Reads exactly the written count of attendees one after another; a count
                        // of 0 leaves the list empty.
                        repeat(size) {
                            AppointmentAttendeeRequest.CREATOR.createFromParcel(parcel)
                                .let { attandess -> add(attandess) }
                        }
                    }
                },
                toList = parcel.readInt().let { size ->
                    ArrayList<AppointmentReceiver>(size).apply {
                        // Receivers are read the same way as attendees, so they must follow the
                        // attendee block in the same order as in writeToParcel.
                        repeat(size) {
                            AppointmentReceiver.CREATOR.createFromParcel(parcel)
                                .let { receiver -> add(receiver) }
                        }
                    }
                },
                name = parcel.readString(),
                content = parcel.readString(),
                freeBusy = if (parcel.readInt() == 0) null else AppointmentShowAsType.CREATOR.createFromParcel(
                    parcel
                ),
                recurrenceType = AppointmentRecurrenceType.CREATOR.createFromParcel(parcel),
                recurrenceEndType = parcel.readParcelable<RecurrenceEndType>(
                    ComposeAppointmentModel::class.java.classLoader
                )!!,
                recurrence = if (parcel.readInt() == 0) null else AppointmentRecur.CREATOR.createFromParcel(
                    parcel
                ),
                recurrenceUntilDate = if (parcel.readInt() == 0) null else parcel.readLong(),
                recurrenceCount = if (parcel.readInt() == 0) null else parcel.readInt(),
                alarm = if (parcel.readInt() == 0) null else AppointmentAlarm.CREATOR.createFromParcel(
                    parcel
                ),
                exceptIdDate = parcel.readString(),
                exceptTimeZone = parcel.readString(),
                isExistAppointmentRecurring = parcel.readInt() != 0,
                isDraftEvent = parcel.readInt() != 0,
                appointmentVisibilityType = AppointmentVisibilityType.valueOf(parcel.readString()!!),
                isOnlyForSelectedAppointment = parcel.readInt() != 0,
                recurrenceId = parcel.readString(),
                mainInviteId = parcel.readString()!!,
                mainIsRecurrence = parcel.readInt() != 0,
                exception = parcel.readInt() != 0,
                offlineAlarmId = if (parcel.readInt() == 0) null else parcel.readInt(),
                calendarId = parcel.readString()!!
            )
        }

        /**
         * Returns an array of nulls of the requested size for the Parcelable mechanism to fill.
         */
        override fun newArray(size: Int): Array<ComposeAppointmentModel?> {
            return arrayOfNulls(size)
        }
    }
}
