/*
 * SelectedParticipantBottomSheet pairs a Participant with a ParticipantDetailActionType so the two
 * can travel together in one Parcel. It nests the participant's own parcel layout and then stores
 * the action type as its constant name.
 */
package com.sysabex.yaaniemail.model

import android.os.Parcel
import android.os.Parcelable
import com.sysabex.yaaniemail.widgets.participantdetaildialog.ParticipantDetailActionType

data class SelectedParticipantBottomSheet(
    val participant: Participant,
    val participantDetailActionType: ParticipantDetailActionType
): Parcelable{
    /**
     * The read order mirrors writeToParcel, participant fields first and then the name. valueOf
     * throws if the stored name matches no constant.
     */
    constructor(p: Parcel) : this(
        Participant.CREATOR.createFromParcel(p),
        ParticipantDetailActionType.valueOf(p.readString()!!)

        )
    override fun writeToParcel(p0: Parcel, p1: Int) {
        participant.writeToParcel(p0,0)
        // Because the type is stored by name, renaming a constant stops earlier parcels from being
        // read back.
        p0.writeString(participantDetailActionType.name)
    }

    override fun describeContents(): Int = 0

    companion object{
        @JvmField
        val CREATOR  = SelectedParticipantBottomSheetCreator()
    }
    class SelectedParticipantBottomSheetCreator : Parcelable.Creator<SelectedParticipantBottomSheet> {
        override fun createFromParcel(parcel: Parcel): SelectedParticipantBottomSheet {
            return SelectedParticipantBottomSheet(parcel)
        }

        override fun newArray(size: Int): Array<SelectedParticipantBottomSheet?> {
            return arrayOfNulls(size)
        }
    }
}
