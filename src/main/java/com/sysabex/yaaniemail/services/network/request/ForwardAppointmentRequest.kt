/*
 * Carries a forward-appointment payload both as a Parcelable and as Gson JSON keyed by the
 * SerializedName annotations. writeToParcel and createFromParcel must handle the same fields in
 * the same order: invite id, receiver list, subject, content. toJson turns null into an empty
 * string, and fromJson turns blank text back into null.
 */
package com.sysabex.yaaniemail.services.network.request

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.o_2
import com.google.gson.reflect.TypeToken

data class ForwardAppointmentRequest(
    @SerializedName("invite_id")
    private val inviteId: String,
    @SerializedName("to")
    private val toList: List<AppointmentReceiver>?,
    @SerializedName("subject")
    private val subject: String?,
    @SerializedName("content")
    private val content: String?
) : Parcelable {

    fun getInviteId(): String {
        return inviteId
    }

    /**
     * Each receiver is written inline by its own writeToParcel, so the reader must rebuild it with
     * AppointmentReceiver.CREATOR; for example, two receivers write 1, then 2, then both records.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(inviteId)
        val receivers = toList
        // Presence flag, then the size, then each receiver written in place
        if (receivers != null) {
            parcel.writeInt(1)
            parcel.writeInt(receivers.size)
            for (receiver in receivers) {
                receiver.writeToParcel(parcel, 0)
            }
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(subject)
        parcel.writeString(content)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ForwardAppointmentRequest> {
        override fun createFromParcel(parcel: Parcel): ForwardAppointmentRequest {
            // The non-null assertion throws if a null string was stored here, since inviteId
            // cannot be null.
            val inviteId = parcel.readString()!!
            val receivers: ArrayList<AppointmentReceiver>?
            if (parcel.readInt() != 0) {
                var size = parcel.readInt()
                receivers = ArrayList(size)
                while (size != 0) {
                    receivers.add(AppointmentReceiver.CREATOR.createFromParcel(parcel))
                    size--
                }
            } else {
                receivers = null
            }
            val subject = parcel.readString()
            val content = parcel.readString()
            return ForwardAppointmentRequest(inviteId, receivers, subject, content)
        }

        override fun newArray(size: Int): Array<ForwardAppointmentRequest?> {
            return arrayOfNulls(size)
        }

        fun toJson(request: ForwardAppointmentRequest?): String {
            var result = ""
            if (request != null) {
                result = Gson().toJson(request)
            }
            return result
        }

        fun fromJson(value: String): ForwardAppointmentRequest? {
            if (value.isBlank())
                return null

            return try {
                Gson().fromJson(value, object : TypeToken<ForwardAppointmentRequest>() {}.type)
            } catch (e: o_2) {
                null
            }
        }
    }
}
