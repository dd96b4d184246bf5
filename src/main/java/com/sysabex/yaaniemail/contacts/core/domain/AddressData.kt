/*
 * Holds one postal address of a contact. It can be serialized with kotlinx.serialization and
 * passed through Android Parcels. writeToParcel and CREATOR must handle the six fields in the same
 * order.
 */
package com.sysabex.yaaniemail.contacts.core.domain

import android.os.Parcel
import android.os.Parcelable
import kotlinx.serialization.Serializable

@Serializable
data class AddressData(
    val addressType: AddressType,
    val city : String,
    val country : String,
    val postalCode : String,
    val state: String,
    val street: String,
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // The enum travels as its name string. createFromParcel turns it back with valueOf,
            // which throws if no AddressType constant has that name.
            writeString(addressType.name)
            writeString(city)
            writeString(country)
            writeString(postalCode)
            writeString(state)
            writeString(street)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressData> = object : Parcelable.Creator<AddressData> {
            override fun createFromParcel(parcel: Parcel): AddressData {
                // Reads fields in the exact order writeToParcel wrote them. Each !! throws if a
                // null string was read.
                return AddressData(
                    addressType = AddressType.valueOf(parcel.readString()!!),
                    city = parcel.readString()!!,
                    country = parcel.readString()!!,
                    postalCode = parcel.readString()!!,
                    state = parcel.readString()!!,
                    street = parcel.readString()!!
                )
            }

            override fun newArray(size: Int): Array<AddressData?> = arrayOfNulls(size)
        }
    }

}
