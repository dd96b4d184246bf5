/*
 * Holds the editable state of an appointment being composed or edited and carries it between
 * Android components as a Parcelable. fromAppointmentDetail seeds it from a loaded
 * AppointmentDetail. writeToParcel and createFromParcel must then agree field by field and in the
 * same order. Each nullable value is preceded by a 1/0 presence flag, enums travel by constant
 * name, and lists are preceded by their size. lazyAttendees derives response-status copies of the
 * attendees on first read.
 */
package com.sysabex.yaaniemail.model.composeappointment

import android.os.Parcel
import android.os.Parcelable
import com.sysabex.yaaniemail.model.appointmentdetail.AppointmentAlarm
import com.sysabex.yaaniemail.model.appointmentdetail.AppointmentDetail
import com.sysabex.yaaniemail.model.appointmentdetail.AppointmentRecur
import com.sysabex.yaaniemail.services.network.request.AppointmentAttendee
import com.sysabex.yaaniemail.services.network.request.AppointmentReceiver
import com.sysabex.yaaniemail.util.fromHtml

/**
 * Most properties are var so a form can edit them in place. Only constructor properties count in
 * equals, hashCode, copy and the parcel; the body properties below are not stored or sent.
 */
data class ComposeAppointmentModel(

    var localId: String = "",
    var appointmentId: Int? = null,
    var inviteId: String? = null,
    var compNum: Long = 0L,
    var ms: Int = 0,
    var rev: Int = 0,
    var startDate: Long = 0L,
    var endDate: Long = 0L,
    var modifiedStartDate: Long = 0L,
    var modifiedEndDate: Long = 0L,
    var allDay: Boolean = false,
    var askForResponse: Boolean = true,
    var location: String? = null,
    var attendees: List<AppointmentAttendee> = emptyList(),
    var toList: List<AppointmentReceiver> = emptyList(),
    var name: String? = null,
    var content: String? = null,
    var freeBusy: AppointmentShowAsType? = null,
    var reminderType: AppointmentReminderType? = null,
    var recurrenceType: AppointmentRecurrenceType = AppointmentRecurrenceType.NEVER,
    var recurrenceEndType: RecurrenceEndType = RecurrenceEndType.Never,
    var recurrence: AppointmentRecur? = null,
    var recurrenceUntilDate: Long? = null,
    var recurrenceCount: Int? = null,
    var alarm: AppointmentAlarm? = null,
    val exceptIdDate: String? = null,
    val exceptTimeZone: String? = null,
    val isExistAppointmentRecurring: Boolean = false,
    val isDraftEvent: Boolean = true,
    var appointmentVisibilityType: AppointmentVisibility = AppointmentVisibility.PUBLIC,
    var isOnlyForSelectedAppointment: Boolean = false,
    val recurrenceId: String? = null,
    var mainInviteId: String = "",
    val mainIsRecurrence: Boolean = false,
    val exception: Boolean = false,

    var offlineAlarmId: Int? = null
) : Parcelable {

    // Computed once, on first access, from the attendees and askForResponse values at that moment;
    // later changes to either are not reflected. For example, two attendees with askForResponse
    // true yield two copies with status 1, and with it false both get status 0. The attendees list
    // itself is left unchanged.
    val lazyAttendees: List<AppointmentAttendee> by lazy {
        attendees.map { if (askForResponse) it.copy(status = 1) else it.copy(status = 0) }
    }

    val isNotExistAppointmentRecurring: Boolean
        get() = !isExistAppointmentRecurring

    // Depends only on whether a recurrence object is present; recurrenceType is not consulted, so
    // a type other than NEVER with a null recurrence still counts as not recurring.
    val isNotRecurring: Boolean
        get() = recurrence == null

    val isRecurring: Boolean
        get() = recurrence != null

    // The write order here is the read order in createFromParcel, which passes values positionally
    // to the constructor. Reordering, adding or removing a write without the matching read shifts
    // every later field.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(localId)
        // Presence-flag pattern: also returns its non-null receiver, so the elvis branch runs only
        // when the value is null. For example, appointmentId 42 writes 1 then 42, while null
        // writes just 0.
        appointmentId?.also { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
        parcel.writeString(inviteId)
        parcel.writeLong(compNum)
        parcel.writeInt(ms)
        parcel.writeInt(rev)
        parcel.writeLong(startDate)
        parcel.writeLong(endDate)
        parcel.writeLong(modifiedStartDate)
        parcel.writeLong(modifiedEndDate)
        // Booleans are stored as 1 or 0 and restored with != 0.
        parcel.writeInt(if (allDay) 1 else 0)
        parcel.writeInt(if (askForResponse) 1 else 0)
        parcel.writeString(location)
        // The size goes first so the reader knows how many entries to consume; an empty list
        // writes only 0.
        parcel.writeInt(attendees.size)
        attendees.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(toList.size)
        toList.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeString(name)
        parcel.writeString(content)
        // Enums are stored by constant name and restored with valueOf, so renaming a constant
        // makes parcels written with the old name fail to read.
        freeBusy?.also { parcel.writeInt(1); parcel.writeString(it.name) } ?: parcel.writeInt(0)
        reminderType?.also { parcel.writeInt(1); parcel.writeString(it.name) } ?: parcel.writeInt(0)
        parcel.writeString(recurrenceType.name)
        // Unlike the other enum-like fields, this one goes through writeParcelable; the reader
        // uses readParcelable with a non-null assertion.
        parcel.writeParcelable(recurrenceEndType, flags)
        recurrence?.also { parcel.writeInt(1); it.writeToParcel(parcel, 0) }
            ?: parcel.writeInt(0)
        recurrenceUntilDate?.also { parcel.writeInt(1); parcel.writeLong(it) }
            ?: parcel.writeInt(0)
        recurrenceCount?.also { parcel.writeInt(1); parcel.writeInt(it) }
            ?: parcel.writeInt(0)
        alarm?.also { parcel.writeInt(1); it.writeToParcel(parcel, 0) } ?: parcel.writeInt(0)
        parcel.writeString(exceptIdDate)
        parcel.writeString(exceptTimeZone)
        parcel.writeInt(if (isExistAppointmentRecurring) 1 else 0)
        parcel.writeInt(if (isDraftEvent) 1 else 0)
        parcel.writeString(appointmentVisibilityType.name)
        parcel.writeInt(if (isOnlyForSelectedAppointment) 1 else 0)
        parcel.writeString(recurrenceId)
        parcel.writeString(mainInviteId)
        parcel.writeInt(if (mainIsRecurrence) 1 else 0)
        parcel.writeInt(if (exception) 1 else 0)
        // This is the last field written. A new field must be appended at the same position here
        // and in createFromParcel.
        offlineAlarmId?.also { parcel.writeInt(1); parcel.writeInt(it) } ?: parcel.writeInt(0)
    }

    // Returns 0 because nothing written here is a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ComposeAppointmentModel> {

        /**
         * Copies a loaded detail into an editable model. Both the original and the modified
         * start/end are seeded with the same detail times, so they differ only after the user
         * edits. HTML content is flattened to plain text through fromHtml. recurrenceCount is
         * taken from recur?.count and is null when there is no recur. recurrenceUntilDate,
         * recurrenceEndType and recurrenceId keep their constructor defaults.
         */
        fun fromAppointmentDetail(appointmentDetail: AppointmentDetail) =
            ComposeAppointmentModel(
                localId = appointmentDetail.localId,
                appointmentId = appointmentDetail.appointmentId,
                inviteId = appointmentDetail.inviteId,
                compNum = appointmentDetail.compNum.toLong(),
                ms = appointmentDetail.ms,
                rev = appointmentDetail.revision,
                allDay = appointmentDetail.allDay,
                location = appointmentDetail.location,
                attendees = appointmentDetail.attendees,
                toList = appointmentDetail.receivers,
                name = appointmentDetail.name,
                content = fromHtml(appointmentDetail.content).toString(),
                startDate = appointmentDetail.startDate.time,
                endDate = appointmentDetail.endDate.time,
                modifiedStartDate = appointmentDetail.startDate.time,
                modifiedEndDate = appointmentDetail.endDate.time,
                alarm = appointmentDetail.alarm,
                recurrence = appointmentDetail.recur,
                isExistAppointmentRecurring = appointmentDetail.isExistAppointmentRecurring,
                reminderType = appointmentDetail.reminderType,
                freeBusy = appointmentDetail.showAsType,
                exceptIdDate = appointmentDetail.exceptionIdDate,
                exceptTimeZone = appointmentDetail.exceptionTimeZone,
                isDraftEvent = appointmentDetail.isDraftEvent,
                isOnlyForSelectedAppointment = appointmentDetail.isOnlyForSelectedAppointment,
                appointmentVisibilityType = appointmentDetail.appointmentVisibilityType,
                askForResponse = appointmentDetail.askForResponse,
                recurrenceType = appointmentDetail.recurrenceType,
                mainIsRecurrence = appointmentDetail.mainIsRecurrence,
                mainInviteId = appointmentDetail.mainInviteId,
                exception = appointmentDetail.exception,
                offlineAlarmId = appointmentDetail.offlineAlarmId,
                recurrenceCount = appointmentDetail.recur?.count
            )


        override fun createFromParcel(parcel: Parcel): ComposeAppointmentModel {
            // Arguments are positional and follow constructor order, reading each value exactly
            // where writeToParcel put it. localId and mainInviteId are asserted non-null because
            // the writer always writes non-null strings for them. A missing recurrenceType,
            // visibility or recurrenceEndType throws.
            return ComposeAppointmentModel(
                parcel.readString()!!,
                parcel.readInt().let { if (it != 0) parcel.readInt() else null },
                parcel.readString(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readString(),
                mutableListOf<AppointmentAttendee>().apply {
                    // Reads the size written before the attendees, then builds that many attendees
                    // with their own creator; a size of 0 yields an empty list.
                    val attendeeSize = parcel.readInt()
                    for (i in 0 until attendeeSize) {
                        add(AppointmentAttendee.CREATOR.createFromParcel(parcel))
                    }
                },
                mutableListOf<AppointmentReceiver>().apply {
                    // Same size-then-items scheme for receivers. It must follow the attendee loop
                    // because the receivers were written after the attendees.
                    val receiverSize = parcel.readInt()
                    for (i in 0 until receiverSize) {
                        add(AppointmentReceiver.CREATOR.createFromParcel(parcel))
                    }
                },
                parcel.readString(),
                parcel.readString(),
                parcel.readInt().let { if (it != 0) AppointmentShowAsType.valueOf(parcel.readString()!!) else null },
                parcel.readInt().let { if (it != 0) AppointmentReminderType.valueOf(parcel.readString()!!) else null },
                AppointmentRecurrenceType.valueOf(parcel.readString()!!),
                parcel.readParcelable(ComposeAppointmentModel::class.java.classLoader)!!,
                parcel.readInt()
                    .let { if (it != 0) AppointmentRecur.CREATOR.createFromParcel(parcel) else null },
                parcel.readInt().let { if (it != 0) parcel.readLong() else null },
                parcel.readInt().let { if (it != 0) parcel.readInt() else null },
                parcel.readInt()
                    .let { if (it != 0) AppointmentAlarm.CREATOR.createFromParcel(parcel) else null },
                parcel.readString(),
                parcel.readString(),
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                AppointmentVisibility.valueOf(parcel.readString()!!),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString()!!,
                parcel.readInt() != 0,
                parcel.readInt() != 0,
                parcel.readInt().let { if (it != 0) parcel.readInt() else null }
            )
        }

        /**
         * Required by Parcelable.Creator; it returns an array of nulls of the requested size for
         * the framework to fill.
         */
        override fun newArray(size: Int): Array<ComposeAppointmentModel?> {
            return arrayOfNulls(size)
        }
    }
}
