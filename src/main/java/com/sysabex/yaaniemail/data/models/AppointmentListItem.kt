/*
 * Holds one appointment row, with answer and free/busy state kept as string codes, and passes it
 * between Android components as a Parcel. The is* helpers compare those codes against the enum
 * values. The Parcel constructor reads the fields in exactly the order writeToParcel writes them,
 * and CREATOR lets the framework call that constructor when it rebuilds instances or arrays.
 */
package com.sysabex.yaaniemail.data.models

import android.os.Parcel
import android.os.Parcelable
import com.sysabex.yaaniemail.data.types.AppointmentShowAsType
import com.sysabex.yaaniemail.data.types.CalendarAnswerType
import com.sysabex.yaaniemail.utils.datetime.UserDateTime

data class AppointmentListItem(
    val localId: String,
    val inviteId: String,
    val appointmentId: Int,
    val subject: String,
    val invitationDate: UserDateTime?,
    val duration: Long,
    val endDate: UserDateTime?,
    val allDay: Boolean,
    val participationStatus: String,
    val localParticipationStatus: String,
    val status: String,
    val freeBusy: String,
    val location: String,
    val isRecurrence: Boolean,
    val recurrenceId:String,
    val mainIsRecurrence: Boolean,
    val mainInviteId: String,
    val isOrganiser: Boolean
) : Parcelable {

    /**
     * True for any local status other than the NEED_ACTION reply code, so an unknown code also
     * counts as answered.
     */
    fun isAnswered(): Boolean {
        return localParticipationStatus != CalendarAnswerType.NEED_ACTION.replyCode
    }

    /**
     * Compares against the enum's apiValue. Because the four helpers test distinct values, at most
     * one of them is true, and all are false for an unrecognised code.
     */
    fun isBusy(): Boolean {
        return freeBusy == AppointmentShowAsType.BUSY.apiValue
    }

    fun isFree(): Boolean {
        return freeBusy == AppointmentShowAsType.FREE.apiValue
    }

    fun isTentative(): Boolean {
        return freeBusy == AppointmentShowAsType.TENTATIVE.apiValue
    }

    fun isOutOfOffice(): Boolean {
        return freeBusy == AppointmentShowAsType.OUT_OF_OFFICE.apiValue
    }

    /**
     * Must mirror writeToParcel field by field: a shifted read misassigns every later field. The
     * !! calls throw if a string comes back null. Booleans come back as true for any nonzero int.
     * Dates go through Java serialization, and a null date round-trips as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt()!!,
        parcel.readString()!!,
        parcel.readSerializable() as UserDateTime?,
        parcel.readLong()!!,
        parcel.readSerializable() as UserDateTime?,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readInt() != 0,
        parcel.readString()!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(localId)
        out.writeString(inviteId)
        out.writeInt(appointmentId)
        out.writeString(subject)
        out.writeSerializable(invitationDate)
        out.writeLong(duration)
        out.writeSerializable(endDate)
        // Booleans are written as 1 or 0, matching the nonzero check on read.
        out.writeInt(if (allDay) 1 else 0)
        out.writeString(participationStatus)
        out.writeString(localParticipationStatus)
        out.writeString(status)
        out.writeString(freeBusy)
        out.writeString(location)
        out.writeInt(if (isRecurrence) 1 else 0)
        out.writeString(recurrenceId)
        out.writeInt(if (mainIsRecurrence) 1 else 0)
        out.writeString(mainInviteId)
        out.writeInt(if (isOrganiser) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class AppointmentListItemCreator : Parcelable.Creator<AppointmentListItem> {
        override fun createFromParcel(parcel: Parcel): AppointmentListItem {
            return AppointmentListItem(parcel)
        }

        /**
         * The framework uses this to allocate typed arrays, for example when reading a list of
         * these items.
         */
        override fun newArray(size: Int): Array<AppointmentListItem?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AppointmentListItem> = AppointmentListItemCreator()
    }

}
