/*
 * Carries one group member's name and email. It can be serialized with kotlinx.serialization and
 * sent between Android components as a Parcel.
 */
package com.sysabex.yaaniemail.contacts.core.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class GroupMembers(
    val name: String,
    val email: String
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order here, name then email, must match the read order in createFromParcel, or
        // the two values swap.
        dest.writeString(name)
        dest.writeString(email)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GroupMembers> = object : Parcelable.Creator<GroupMembers> {
            override fun createFromParcel(parcel: Parcel): GroupMembers {
                // A null string read here throws through !!.
                return GroupMembers(
                    name = parcel.readString()!!,
                    email = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<GroupMembers?> = arrayOfNulls(size)
        }
    }
}
