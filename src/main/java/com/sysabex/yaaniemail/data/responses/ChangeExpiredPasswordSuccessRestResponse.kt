package com.sysabex.yaaniemail.data.responses

import android.os.Parcel
import android.os.Parcelable
import com.sysabex.yaaniemail.data.models.AccountData
import com.sysabex.yaaniemail.data.models.AccountDataFactory
import p6.c_2

/**
 *
 * Change expired password success response model
 */
data class ChangeExpiredPasswordSuccessRestResponse(
    @c_2("access_token")
    val accessToken: String,
    @c_2("attributes")
    val attributes: Attributes,
    @c_2("client_id")
    val clientId: String,
    @c_2("expires")
    val expires: Int,
    @c_2("name")
    val name: String,
    @c_2("push_notification_id")
    val pushNotificationId: String,
    @c_2("total_quota")
    val totalQuota: Long,
    @c_2("type")
    val type: String,
    @c_2("used_quota")
    val usedQuota: String,
    @c_2("is_passcode_required")
    val isPinLockRequired : Boolean? = null
): AccountDataFactory, Parcelable
{
    override fun toAccountData(appEndPoint: String, webSocketEndPoint: String): AccountData {

       return AccountData.YaaniAccountData(
          clientId = this.clientId,
          email = this.name,
          token = this.accessToken,
          pushNotificationId = this.pushNotificationId,
          appEndPoint = appEndPoint,
          webSocketEndPoint = webSocketEndPoint,
          isPinLockRequired = isPinLockRequired
        )
    }

    // No file descriptors are written, so the content flag is 0.
    override fun describeContents(): Int {
        return 0
    }

    // Field order here must match createFromParcel exactly; Parcel is read positionally, so
    // reordering either side shifts every later value.
    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(accessToken)
        attributes.writeToParcel(out, i)
        out.writeString(clientId)
        out.writeInt(expires)
        out.writeString(name)
        out.writeString(pushNotificationId)
        out.writeLong(totalQuota)
        out.writeString(type)
        out.writeString(usedQuota)
        // Presence flag, then the value when present
        out.writeInt(if (isPinLockRequired != null) 1 else 0)
        isPinLockRequired?.let { out.writeInt(if (it) 1 else 0) }
    }

    class ParcelCreator : Parcelable.Creator<ChangeExpiredPasswordSuccessRestResponse> {
        override fun createFromParcel(parcel: Parcel) = ChangeExpiredPasswordSuccessRestResponse(
            accessToken = parcel.readString()!!,
            attributes = Attributes.CREATOR.createFromParcel(parcel),
            clientId = parcel.readString()!!,
            expires = parcel.readInt(),
            name = parcel.readString()!!,
            pushNotificationId = parcel.readString()!!,
            totalQuota = parcel.readLong(),
            type = parcel.readString()!!,
            usedQuota = parcel.readString()!!,
            isPinLockRequired = if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
            )

        override fun newArray(size: Int) = arrayOfNulls<ChangeExpiredPasswordSuccessRestResponse>(size)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ChangeExpiredPasswordSuccessRestResponse> = ParcelCreator()
    }
}
