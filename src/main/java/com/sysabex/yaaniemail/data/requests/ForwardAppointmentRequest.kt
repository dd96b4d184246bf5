/*
 * Carries a request to forward an appointment invite, with Gson field names for JSON and a
 * hand-written Parcelable form for passing it between Android components. writeToParcel and
 * ParcelCreator.createFromParcel must handle the fields in the same order: inviteId, the receiver
 * list, subject, content, then the found flag. The companion's toJson and fromJson convert a
 * request to a JSON string and back through the shared GsonProvider instance.
 */
package com.sysabex.yaaniemail.data.requests

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.gson.annotations.SerializedName
import json.GsonProvider

data class ForwardAppointmentRequest(

    @SerializedName("invite_id")
    val inviteId: String,

    @SerializedName("to")
    val toList: List<AppointmentReceiver>? = null,

    @SerializedName("subject")
    val subject: String? = null,

    @SerializedName("content")
    val content: String? = null,

    @SerializedName("cal_item_found")
    val calendarItemFound: Boolean

) : Parcelable {

    /**
     * Each receiver is written inline by its own writeToParcel, so AppointmentReceiver.CREATOR
     * must read back exactly that format.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(inviteId)
        // Null marker first, then the size and each receiver
        val receivers = toList
        if (receivers == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(receivers.size)
            for (receiver in receivers) {
                receiver.writeToParcel(out, flags)
            }
        }
        out.writeString(subject)
        out.writeString(content)
        // The flag is written as 1 or 0, and createFromParcel treats any nonzero int as true.
        out.writeInt(if (calendarItemFound) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ForwardAppointmentRequest> = ParcelCreator()

        /**
         * A null request gives an empty string, not JSON text.
         */
        fun toJson(value: ForwardAppointmentRequest?): String {
            return value
                ?.let {
                    GsonProvider.getGson().toJson(it, ForwardAppointmentRequest::class.java)
                }
                ?: ""
        }

        /**
         * Blank input and JSON that throws JsonSyntaxException both give null instead of an
         * exception.
         */
        fun fromJson(value: String): ForwardAppointmentRequest? {
            return try {
                if (value.isNotBlank())
                    GsonProvider.getGson().fromJson(
                        value,
                        object : TypeToken<ForwardAppointmentRequest>() {}.type
                    )
                else null
            } catch (ex: JsonSyntaxException) {
                null
            }
        }

    }

    class ParcelCreator : Parcelable.Creator<ForwardAppointmentRequest> {

        override fun createFromParcel(parcel: Parcel): ForwardAppointmentRequest {
            // inviteId is non-null, so a null string here throws a NullPointerException before any
            // request is built.
            val inviteId = parcel.readString()!!
            val toList: ArrayList<AppointmentReceiver>?
            if (parcel.readInt() == 0) {
                toList = null
            } else {
                val size = parcel.readInt()
                toList = ArrayList(size)
                var i = 0
                while (i != size) {
                    toList.add(AppointmentReceiver.CREATOR.createFromParcel(parcel))
                    i++
                }
            }
            val subject = parcel.readString()
            val content = parcel.readString()
            val calendarItemFound = parcel.readInt() != 0
            return ForwardAppointmentRequest(inviteId, toList, subject, content, calendarItemFound)
        }

        override fun newArray(size: Int): Array<ForwardAppointmentRequest?> {
            return arrayOfNulls(size)
        }

    }

}
