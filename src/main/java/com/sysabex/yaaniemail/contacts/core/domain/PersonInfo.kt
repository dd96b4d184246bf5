/*
 * Carries a person's name, email, dn and title. It can be serialized with kotlinx.serialization
 * and is written to a Parcel as four strings in a fixed order.
 */
package com.sysabex.yaaniemail.contacts.core.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class PersonInfo(
    val name: String,
    val email: String,
    val dn: String,
    val title: String,
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Keep these four writes in the order createFromParcel reads them. All four are strings,
        // so a changed order would not fail but would mix up the values.
        dest.writeString(name)
        dest.writeString(email)
        dest.writeString(dn)
        dest.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PersonInfo> = object : Parcelable.Creator<PersonInfo> {
            override fun createFromParcel(parcel: Parcel): PersonInfo {
                // Each !! throws if the parcel holds null at that position.
                return PersonInfo(
                    name = parcel.readString()!!,
                    email = parcel.readString()!!,
                    dn = parcel.readString()!!,
                    title = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<PersonInfo?> = arrayOfNulls(size)
        }
    }
}
