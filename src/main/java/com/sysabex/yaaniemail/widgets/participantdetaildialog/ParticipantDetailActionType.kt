/*
 * Lists the actions that can be offered for a participant, each pairing an icon resource with a
 * label resource. The enum is Parcelable so arrays of it can travel in a Bundle. Parcelling writes
 * only the constant's name, and reading looks it up again with valueOf, so renaming a constant
 * stops old parcels from being read. The companion builds the action arrays: SEND_MAIL always
 * comes first, and BLOCK_SENDER follows only when allowed.
 */
package com.sysabex.yaaniemail.widgets.participantdetaildialog

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.sysabex.yaaniemail.DrawableRes
import com.sysabex.yaaniemail.StringResources

@Keep
enum class ParticipantDetailActionType(val iconRes: Int, val textRes: Int) : Parcelable {
    SEND_MAIL(iconRes = DrawableRes.ic_send_mail, textRes = StringResources.send_mail),
    BLOCK_SENDER(iconRes = DrawableRes.ic_block_sender, textRes = StringResources.block_sender);

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParticipantDetailActionType> =
            object : Parcelable.Creator<ParticipantDetailActionType> {
                override fun createFromParcel(parcel: Parcel): ParticipantDetailActionType {
                    // valueOf throws IllegalArgumentException for an unknown name, and the !!
                    // throws if the string read is null.
                    return ParticipantDetailActionType.valueOf(parcel.readString()!!)
                }

                override fun newArray(size: Int): Array<ParticipantDetailActionType?> {
                    return arrayOfNulls(size)
                }
            }

        fun defaultActions(): Array<ParticipantDetailActionType> {
            val typeList = mutableListOf<ParticipantDetailActionType>()

            typeList.add(SEND_MAIL)

            return typeList.toTypedArray()
        }

        fun createActions(
            canAddBlockSenderAction: Boolean
        ): Array<ParticipantDetailActionType> {
            val typeList = mutableListOf<ParticipantDetailActionType>()

            typeList.add(SEND_MAIL)

            // For example, createActions(false) gives [SEND_MAIL] and createActions(true) gives
            // [SEND_MAIL, BLOCK_SENDER].
            if (canAddBlockSenderAction) {
                typeList.add(BLOCK_SENDER)
            }

            return typeList.toTypedArray()
        }
    }
}
