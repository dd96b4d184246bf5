/*
 * Participant holds an address, a display name and an images string, each defaulting to an empty
 * string. It is filled by Gson through its keys and travels in a Parcel as three strings. The
 * constructor reads them in the same order that writeToParcel writes them. toListParticipant
 * adapts it to the ListParticipant model.
 */
package com.sysabex.yaaniemail.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Participant(
    @SerializedName("address")
    val address: String = "",
    @SerializedName("display")
    val display: String = "",
    @SerializedName("images")
    val images: String = ""
) : Parcelable {
    /**
     * Each string is read with !!, so a parcel holding null in any of these slots throws instead
     * of falling back to the empty defaults.
     */
    constructor(p: Parcel) : this(
        p.readString()!!,
        p.readString()!!,
        p.readString()!!)
    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeString(address)
        parcel.writeString(display)
        parcel.writeString(images)
    }

    override fun describeContents(): Int {
        return 0
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Participant> = ParticipantCreator()
    }

    class ParticipantCreator : Parcelable.Creator<Participant> {
        override fun createFromParcel(parcel: Parcel): Participant {
            return Participant(parcel)
        }

        override fun newArray(size: Int): Array<Participant?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Address goes into email and display into fullName; firstName is always empty and the images
     * field is dropped.
     */
    fun toListParticipant(): ListParticipant {
        return ListParticipant(
            email = address,
            firstName = "",
            fullName = display,
        )
    }
}
