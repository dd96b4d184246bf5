/*
 * Holds one postal address with its type and passes it through Android Parcels. The enum name and
 * five strings are written in a fixed order, and CREATOR reads them back in that same order. A
 * helper wraps free-form address text as an OTHER-type address.
 */
package com.sysabex.yaaniemail.contacts.core.domain

import android.os.Parcel
import android.os.Parcelable

data class Address(
    val addressType: AddressType,
    val city: String,
    val country: String,
    val postalCode: String,
    val state: String,
    val street: String
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The enum is stored by its name, and valueOf on the read side throws
        // IllegalArgumentException for a name that no AddressType constant matches.
        dest.writeString(addressType.name)
        dest.writeString(city)
        dest.writeString(country)
        dest.writeString(postalCode)
        dest.writeString(state)
        dest.writeString(street)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Address> {
            // Reads fields in exactly the order writeToParcel wrote them, and each !! throws if a
            // null string comes back.
            override fun createFromParcel(source: Parcel) = Address(
                addressType = AddressType.valueOf(source.readString()!!),
                city = source.readString()!!,
                country = source.readString()!!,
                postalCode = source.readString()!!,
                state = source.readString()!!,
                street = source.readString()!!
            )

            override fun newArray(size: Int): Array<Address?> = arrayOfNulls(size)
        }

        // Builds an OTHER-type address that keeps the whole text in city
        fun fromAddress(address: String) = Address(
            addressType = AddressType.OTHER,
            city = address,
            country = "",
            postalCode = "",
            state = "",
            street = ""
        )
    }
}
