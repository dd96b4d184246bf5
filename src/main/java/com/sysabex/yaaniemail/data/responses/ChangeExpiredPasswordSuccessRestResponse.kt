/*
 * Holds the JSON reply to a changed expired password, turns it into an account record, and
 * flattens it into a Parcel. writeToParcel and ParcelCreator.createFromParcel must handle the
 * fields in the same order. The nested Attributes sits in the same slot on both sides. The
 * optional pin-lock flag is stored as a presence int followed by its value. Android rebuilds
 * instances from a Parcel through the CREATOR field.
 */
package com.sysabex.yaaniemail.data.responses

import android.os.Parcel
import android.os.Parcelable
import com.sysabex.yaaniemail.data.models.AccountData
import com.sysabex.yaaniemail.data.models.AccountDataFactory
import com.google.gson.annotations.SerializedName

/**
 *
 * Change expired password success response model
 */
data class ChangeExpiredPasswordSuccessRestResponse(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("attributes")
    val attributes: Attributes,
    @SerializedName("client_id")
    val clientId: String,
    @SerializedName("expires")
    val expires: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("push_notification_id")
    val pushNotificationId: String,
    @SerializedName("total_quota")
    val totalQuota: Long,
    @SerializedName("type")
    val type: String,
    @SerializedName("used_quota")
    val usedQuota: String,
    @SerializedName("is_passcode_required")
    val isPinLockRequired : Boolean? = null
): AccountDataFactory, Parcelable
{
    // Builds a YaaniAccountData from the client id, name, token and push id, and takes both
    // endpoints from the caller; attributes, expiry, quota and type are not carried over.
    override fun toAccountData(appEndPoint: String, webSocketEndPoint: String): AccountData {

       return AccountData.YaaniAccountData(
          accountId = this.clientId,
          accountName = this.name,
          accessToken = this.accessToken,
          pushNotificationId = this.pushNotificationId,
          appEndPoint = appEndPoint,
          webSocketEndPoint = webSocketEndPoint,
          isPinLockRequired = isPinLockRequired
        )
    }

    // Zero signals that the parcel holds no special objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(accessToken)
        // Attributes writes its own fields inline here, so its layout must match what
        // Attributes.CREATOR reads back.
        attributes.writeToParcel(out, flags)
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
        /**
         * Reads in exactly the order writeToParcel wrote. For the pin-lock flag, null was written
         * as a single 0, true as 1 then 1, and false as 1 then 0, so the first int decides whether
         * a second one is read.
         */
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
         * JvmField exposes CREATOR as a static field, which the Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<ChangeExpiredPasswordSuccessRestResponse> = ParcelCreator()
    }
}
