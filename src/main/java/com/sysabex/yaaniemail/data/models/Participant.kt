/*
 * Holds a participant's address, display name and images, read from JSON keys through Gson and
 * passed between Android components as a Parcelable. writeToParcel and ParticipantCreator keep the
 * order address, display, images.
 */
package com.sysabex.yaaniemail.data.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

@Suppress("unused")
data class Participant(

        @SerializedName(value = "address")
        val address: String = "",

        @SerializedName(value = "display")
        val display: String = "",

        @SerializedName(value = "images")
        val images: String = "",
): Parcelable {

    companion object {

        /**
         * Appends each address and puts the separator only between entries, so [a, b, c] with ';'
         * gives "a;b;c". An empty list skips the loop and returns an empty string.
         */
        fun joinAddresses(participantList: List<Participant>, emailSeparator: Char): String {
            val sb = StringBuilder()
            participantList.forEachIndexed { index, participant ->
                sb.append(participant.address)
                if (participantList.lastIndex != index) {
                    sb.append(emailSeparator)
                }
            }
            return sb.toString()
        }

        private class ParticipantCreator : Parcelable.Creator<Participant> {

            override fun createFromParcel(parcel: Parcel): Participant {
                // All three strings are read with !!, so a null among them throws.
                return Participant(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<Participant?> = arrayOfNulls(size)
        }

        @JvmField
        val CREATOR: Parcelable.Creator<Participant> = ParticipantCreator()


    }

    /**
     * Copies address and display, passes "" as the middle argument, and drops images.
     */
    fun toListParticipant(): ListParticipant {
        return ListParticipant(address, "", display)
    }


    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(address)
        out.writeString(display)
        out.writeString(images)
    }
}
