/*
 * Holds the account payload returned on a successful login, with each property bound to a JSON key
 * through Gson's @SerializedName, and turns it into a YaaniAccountData through toAccountData. It
 * is Parcelable, so writeToParcel and the CREATOR in the companion must stay in lock step: every
 * field is written and read in constructor order, with Settings nested in the same stream at its
 * own slot. Adding, removing or reordering a property means changing the constructor,
 * writeToParcel and createFromParcel together.
 */
package com.sysabex.yaaniemail.data.responses

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.sysabex.yaaniemail.data.models.AccountData
import com.sysabex.yaaniemail.data.models.AccountDataFactory

data class LoginSuccessRestResponse(

    @SerializedName("access_token")
    val accessToken: String = "",

    @SerializedName("active_sync")
    val activeSync: String = "",

    @SerializedName("archive")
    val archive: String = "",

    @SerializedName("bulkmail")
    val bulkmail: String = "",

    @SerializedName("client_id")
    val clientId: String = "",

    @SerializedName("expire_time")
    val expireTime: Int = 0,

    @SerializedName("image")
    val image: String = "",

    @SerializedName("mfa")
    val mfa: Int = 0,

    @SerializedName("name")
    val name: String = "",

    @SerializedName("permissions")
    val permissions: List<String> = emptyList(),

    @SerializedName("settings")
    val settings: Settings = Settings(),

    @SerializedName("title")
    val title: String = "",

    @SerializedName("total_quota")
    val totalQuota: Double = 0.0,

    @SerializedName("used_quota")
    val usedQuota: String = "",

    @SerializedName("two_fa_time_out")
    val twoFactorAuthenticationTimeout: Int = 0,

    @SerializedName("two_fa_security")
    val twoFactorAuthentication: Int = 0,

    @SerializedName("two_fa_code")
    val twoFactorAuthenticationCode: String? = null,

    @SerializedName("push_notification_id")
    val pushNotificationId: String,

    @SerializedName("change_password")
    val changePassword: Boolean = false,

    @SerializedName("is_passcode_required")
    val isPinLockRequired: Boolean? = null,

    @SerializedName("sso_device_id")
    val ssoDeviceId: String = "",

    ) : Parcelable, AccountDataFactory {

    // True only when two_fa_security is exactly 1; 0, 2 or any other value reads as disabled.
    val isTwoFactorEnabled: Boolean
        get() = twoFactorAuthentication == 1

    // Each write here has a matching read at the same position in createFromParcel; moving one
    // line shifts every later read onto the wrong value.
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(accessToken)
        writeString(activeSync)
        writeString(archive)
        writeString(bulkmail)
        writeString(clientId)
        writeInt(expireTime)
        writeString(image)
        writeInt(mfa)
        writeString(name)
        writeStringList(permissions)
        // Settings writes its own fields into the same parcel here, and Settings.CREATOR reads
        // them back at the same point, between permissions and title.
        settings.writeToParcel(out, flags)
        writeString(title)
        writeDouble(totalQuota)
        writeString(usedQuota)
        writeInt(twoFactorAuthenticationTimeout)
        writeInt(twoFactorAuthentication)
        // Only this string is read back as null; pushNotificationId is read back as empty when
        // null, and every other string with !!, so a null there throws on unparcel.
        writeString(twoFactorAuthenticationCode)
        writeString(pushNotificationId)
        // Stored as 1 or 0; the reader treats any non-zero int as true.
        writeInt(if (changePassword) 1 else 0)
        // Presence flag first, then the value only when present
        writeInt(isPinLockRequired?.let { out.writeInt(1); if (it) 1 else 0 } ?: 0)
        writeString(ssoDeviceId)
    }

    // Zero flags no special contents such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Only the identity, token, push id, pin-lock and SSO fields carry over: clientId becomes
    // accountId and name becomes accountName, while both endpoints come from the caller and quota,
    // permissions, settings and 2FA fields are left behind.
    override fun toAccountData(appEndPoint: String, webSocketEndPoint: String): AccountData =
        AccountData.YaaniAccountData(
            accountId = clientId,
            accountName = name,
            accessToken = accessToken,
            pushNotificationId = pushNotificationId,
            appEndPoint = appEndPoint,
            webSocketEndPoint = webSocketEndPoint,
            isPinLockRequired = isPinLockRequired,
            ssoDeviceId = ssoDeviceId
        )

    companion object {
        // @JvmField exposes CREATOR as a static field, which is where the Android Parcelable
        // machinery looks for it.
        @JvmField
        val CREATOR: Parcelable.Creator<LoginSuccessRestResponse> =
            object : Parcelable.Creator<LoginSuccessRestResponse> {
                override fun newArray(size: Int): Array<LoginSuccessRestResponse?> {
                    return arrayOfNulls(size)
                }

                // Arguments are positional, so their order must match both the constructor
                // parameters and the write order above; a true pin-lock flag arrives as 1 then 1,
                // a null one as a single 0.
                override fun createFromParcel(parcel: Parcel): LoginSuccessRestResponse {
                    return LoginSuccessRestResponse(
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readString()!!,
                        parcel.createStringArrayList()!!,
                        Settings.CREATOR.createFromParcel(parcel),
                        parcel.readString()!!,
                        parcel.readDouble(),
                        parcel.readString()!!,
                        parcel.readInt(),
                        parcel.readInt(),
                        parcel.readString(),
                        parcel.readString().orEmpty(),
                        parcel.readInt() != 0,
                        if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                        parcel.readString()!!
                    )
                }
            }
    }
}
