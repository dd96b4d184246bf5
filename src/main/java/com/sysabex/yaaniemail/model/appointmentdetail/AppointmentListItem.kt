/*
 * Presents an appointment as a list row: fromEntities builds it from database entities, and it
 * turns stored flags and codes into booleans and HH:mm labels for display. It is Parcelable so it
 * can pass between components. Several raw fields are private and reach callers only through
 * derived properties such as isAllDay, isResponded and the show-as checks. The parcel constructor
 * and writeToParcel share one field order that matches the primary constructor, with booleans
 * carried as ints.
 */
package com.sysabex.yaaniemail.model.appointmentdetail

import android.content.Context
import android.os.Parcel
import android.os.Parcelable

import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.entities.EntityAppointmentItem as AppointmentEntity
import com.sysabex.yaaniemail.model.ReplyStatus
import com.sysabex.yaaniemail.model.composeappointment.AppointmentShowAsType

import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

data class AppointmentListItem(
        val localId: String,
        val inviteId: String,
        val appointmentId: Int,
        val subject: String,
        val invitationDate: Long,
        private val duration: Long,
        val endDate: Long,
        private val allDay: Boolean,
        private val participationStatus: String,
        private val localParticipationStatus: String,
        private val status: String,
        private val freeBusy: String,
        val location: String,
        val isRecurrence: Boolean,
        val recurrenceId: String,
        private val mainIsRecurrence: Boolean,
        val mainInviteId: String,
        val isOrganiser: Boolean
) : Parcelable {

    val isAllDay: Boolean
        get() = allDay

    /**
     * Formats endDate as epoch milliseconds in the device's default zone, so 0 gives "00:00" on a
     * device set to UTC. All-day items get an empty string instead of a time.
     */
    val endTime: String
        get() = if (!allDay) DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault()).format(Instant.ofEpochMilli(endDate))
        else ""

    val isMainRecurrence: Boolean
        get() = mainIsRecurrence

    /**
     * Uses localParticipationStatus rather than participationStatus, and any value other than the
     * NEED_ACTION reply code counts as responded.
     */
    val isResponded: Boolean
        get() = localParticipationStatus != ReplyStatus.NEED_ACTION.replyCode

    /**
     * Each show-as check is an exact string match of freeBusy against that type's apiValue, so a
     * value that differs in case or spacing matches none of them.
     */
    val isBusy: Boolean
        get() = freeBusy == AppointmentShowAsType.BUSY.apiValue

    val isFree: Boolean
        get() = freeBusy == AppointmentShowAsType.FREE.apiValue

    val isOutOfOffice: Boolean
        get() = freeBusy == AppointmentShowAsType.OUT_OF_OFFICE.apiValue

    val isTentative: Boolean
        get() = freeBusy == AppointmentShowAsType.TENTATIVE.apiValue

    /**
     * Returns the localized all-day text for all-day items. Otherwise it returns the start time
     * from invitationDate as HH:mm in the default zone.
     */
    fun getTimeLabel(context: Context): String =
            if (allDay) context.getString(R.string.calendar_meeting_all_day_duration)
            else DateTimeFormatter.ofPattern("HH:mm").withZone(ZoneId.systemDefault()).format(Instant.ofEpochMilli(invitationDate))

    /**
     * Reads fields in the primary constructor's order. Each boolean was written as 1 or 0, and any
     * nonzero int reads as true. Every string is asserted non-null, so a null string in the parcel
     * throws.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readInt(),
            source.readString()!!,
            source.readLong(),
            source.readLong(),
            source.readLong(),
            source.readInt() != 0,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readInt() != 0,
            source.readString()!!,
            source.readInt() != 0,
            source.readString()!!,
            source.readInt() != 0
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(localId)
        writeString(inviteId)
        writeInt(appointmentId)
        writeString(subject)
        writeLong(invitationDate)
        writeLong(duration)
        writeLong(endDate)
        writeInt((if (allDay) 1 else 0))
        writeString(participationStatus)
        writeString(localParticipationStatus)
        writeString(status)
        writeString(freeBusy)
        writeString(location)
        writeInt((if (isRecurrence) 1 else 0))
        writeString(recurrenceId)
        writeInt((if (mainIsRecurrence) 1 else 0))
        writeString(mainInviteId)
        writeInt((if (isOrganiser) 1 else 0))
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppointmentListItem> =
                object : Parcelable.Creator<AppointmentListItem> {
                    override fun createFromParcel(source: Parcel): AppointmentListItem =
                            AppointmentListItem(source)

                    override fun newArray(size: Int): Array<AppointmentListItem?> =
                            arrayOfNulls(size)
                }

        /**
         * Preallocates the result to the input size and maps each entity field by field. The
         * entity stores allDay as an int and only 1 becomes true, so a stored 2 maps to false.
         */
        fun fromEntities(list: List<AppointmentEntity>): List<AppointmentListItem> =
                list.mapTo(ArrayList(list.size)) {
                    AppointmentListItem(
                            it.localId,
                            it.inviteId,
                            it.appointmentId,
                            it.subject,
                            it.invitationDate,
                            it.duration,
                            it.endDate,
                            it.allDay == 1,
                            it.participationStatus,
                            it.localParticipationStatus,
                            it.status,
                            it.freeBusy,
                            it.location,
                            it.isRecurrence,
                            it.recurrenceId,
                            it.mainIsRecurrence,
                            it.mainInviteId,
                            it.isOrganiser
                    )
                }
    }
}
