/*
 * Holds four optional strings that Gson fills from JSON, and flattens them into an Android Parcel
 * and back. Every field defaults to null, so a missing key or a null Parcel slot leaves that field
 * null instead of failing.
 */
package com.sysabex.yaaniemail.data.responses

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Attributes(
    @field:SerializedName("agent")
    val agent: String? = null,
    @field:SerializedName("device_id")
    val deviceId: String? = null,
    @field:SerializedName("device_name")
    val deviceName: String? = null,
    @field:SerializedName("ip")
    val ip: String? = null
) : Parcelable {
    /**
     * Writes agent, deviceId, deviceName and ip in the same order that createFromParcel reads them
     * back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            writeString(agent)
            writeString(deviceId)
            writeString(deviceName)
            writeString(ip)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Attributes> {
        override fun createFromParcel(parcel: Parcel): Attributes {
            return Attributes(
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<Attributes?> {
            return arrayOfNulls(size)
        }
    }
}
