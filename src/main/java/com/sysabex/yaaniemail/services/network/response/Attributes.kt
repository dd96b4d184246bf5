/*
 * Carries four nullable strings, agent, device id, device name and ip, that Gson reads from JSON
 * and Android moves between components as a Parcelable. writeToParcel writes the strings in a
 * fixed order and AttributesCreator reads them back in that same order. Changing the order on one
 * side only would swap values between fields. Every constructor parameter has a default, so Kotlin
 * also generates a no-argument constructor.
 */
package com.sysabex.yaaniemail.services.network.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

class Attributes(
    @SerializedName("agent") private val agent: String? = null,
    @SerializedName("device_id") private val deviceId: String? = null,
    @SerializedName("device_name") private val deviceName: String? = null,
    @SerializedName("ip") private val ip: String? = null
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Attributes) return false
        // All four fields must match, and two nulls count as equal.
        return agent == other.agent && deviceId == other.deviceId && deviceName == other.deviceName && ip == other.ip
    }

    override fun hashCode(): Int {
        var result = agent?.hashCode() ?: 0
        result = 31 * result + (deviceId?.hashCode() ?: 0)
        result = 31 * result + (deviceName?.hashCode() ?: 0)
        result = 31 * result + (ip?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Attributes(agent=$agent, deviceId=$deviceId, deviceName=$deviceName, ip=$ip)"
    }

    /**
     * Returns 0 because the parcel holds only strings and no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order is agent, deviceId, deviceName, ip, and it must match the reads in
     * createFromParcel.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(agent)
        parcel.writeString(deviceId)
        parcel.writeString(deviceName)
        parcel.writeString(ip)
    }

    class AttributesCreator : Parcelable.Creator<Attributes> {
        /**
         * Uses named arguments, but the reads still run top to bottom, so the parcel's sequence
         * decides which string lands in which field.
         */
        override fun createFromParcel(`in`: Parcel): Attributes {
            return Attributes(
                agent = `in`.readString(),
                deviceId = `in`.readString(),
                deviceName = `in`.readString(),
                ip = `in`.readString()
            )
        }

        /**
         * Returns an array of nulls of the requested size, which the framework fills.
         */
        override fun newArray(size: Int): Array<Attributes?> {
            return arrayOfNulls(size)
        }
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<Attributes> = AttributesCreator()
    }
}
