/*
 * Carries a user's mail settings, which Gson maps from snake_case JSON keys, and lets them travel
 * between Android components as a Parcelable.
 */
package com.sysabex.yaaniemail.services.network.response

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class Settings(
    @SerializedName("display_mail_count")
    val displayMailCount: Int = 0,
    @SerializedName("forward_prefix")
    val forwardPrefix: String = "",
    @SerializedName("message_listing_type")
    val messageListingType: String = "",
    @SerializedName("refresh_time")
    val refreshTime: Int = 0,
    @SerializedName("reply_prefix")
    val replyPrefix: String = "",
    @SerializedName("reply_to")
    val replyTo: String = "",
    @SerializedName("signature")
    val signature: String = ""
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the fields in a fixed order of Int, String, String, Int, String, String, String;
     * createFromParcel must read them back in exactly this order, or values would land in the
     * wrong fields.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(displayMailCount)
        parcel.writeString(forwardPrefix)
        parcel.writeString(messageListingType)
        parcel.writeInt(refreshTime)
        parcel.writeString(replyPrefix)
        parcel.writeString(replyTo)
        parcel.writeString(signature)
    }

    /**
     * Naming the companion CREATOR exposes the static field Android looks for when rebuilding the
     * object from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<Settings> {
        /**
         * Each readString()!! throws if the parcel holds a null string at that position.
         */
        override fun createFromParcel(parcel: Parcel): Settings {
            return Settings(
                parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readInt(),
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<Settings?> {
            return arrayOfNulls(size)
        }
    }
}
