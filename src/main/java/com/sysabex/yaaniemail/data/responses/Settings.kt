/*
 * Holds mail settings that Gson reads from snake_case JSON keys and that can be passed between
 * Android components as a Parcelable. writeToParcel writes the seven fields in constructor order,
 * and ParcelCreator reads them back in that same order. Both methods must therefore change
 * together, or every later value is read from the wrong slot.
 */
package com.sysabex.yaaniemail.data.responses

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
    /**
     * Returns 0 because none of the fields is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeInt(displayMailCount)
            out.writeString(forwardPrefix)
            out.writeString(messageListingType)
            out.writeInt(refreshTime)
            out.writeString(replyPrefix)
            out.writeString(replyTo)
            out.writeString(signature)
        }
        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Settings> = ParcelCreator()
        }

        class ParcelCreator : Parcelable.Creator<Settings> {
            override fun createFromParcel(parcel: Parcel): Settings {
                return parcel.run {
                    // The arguments are positional, so the reads must match the write order: Int,
                    // String, String, Int, String, String, String. The !! makes a null string
                    // throw instead of being stored.
                    Settings(
                        readInt(),
                        readString()!!,
                        readString()!!,
                        readInt(),
                        readString()!!,
                        readString()!!,
                        readString()!!
                    )
                }
            }

            /**
             * Returns an array of nulls that the caller fills in; for example, size 3 gives three
             * empty slots.
             */
            override fun newArray(size: Int): Array<Settings?> {
                return arrayOfNulls(size)
            }
        }
}
