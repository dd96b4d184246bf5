/*
 * Carries the tapped participant and the chosen action as a single Parcelable navigation result.
 * The participant is written first, then the action's name, and reading takes them back in that
 * same order, so writeToParcel and createFromParcel must change together.
 */
package com.sysabex.yaaniemail.widgets.participantdetaildialog

import android.os.Parcel
import android.os.Parcelable
import com.sysabex.yaaniemail.data.models.Participant

data class SelectedParticipantBottomSheet(
    val participant: Participant,
    val participantDetailActionType: ParticipantDetailActionType
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeParcelable(participant, flags)
        // This delegates to the enum's own writeToParcel, which writes only the name.
        // createFromParcel reads it back through the enum's CREATOR.
        participantDetailActionType.writeToParcel(out, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SelectedParticipantBottomSheet> {

        override fun createFromParcel(parcel: Parcel): SelectedParticipantBottomSheet {
            // The !! makes a parcel holding a null participant throw.
            return SelectedParticipantBottomSheet(
                parcel.readParcelable<Participant>(SelectedParticipantBottomSheet::class.java.classLoader)!!,
                ParticipantDetailActionType.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<SelectedParticipantBottomSheet?> {
            return arrayOfNulls(size)
        }
    }
}
