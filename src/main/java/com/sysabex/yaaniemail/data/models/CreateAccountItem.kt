/*
 * Holds the account fields returned when an account is created, turns them into a YaaniAccountData
 * using endpoints supplied by the caller, and can be passed in a Parcel. The Parcel constructor
 * reads fields in exactly the order writeToParcel writes them: six strings, the validation int,
 * then the nullable push ID.
 */
package com.sysabex.yaaniemail.data.models

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import logging.AppLogger

@Keep
data class CreateAccountItem(
    val accessToken: String,
    val clientId: String,
    val email: String,
    val msisdn: String,
    val name: String,
    val otherEmail: String,
    val otherEmailValidated: Int,
    val pushNotificationId: String? = null
) : Parcelable, AccountDataFactory {

    override fun toString(): String {
        return "CreateAccountItem(accessToken=$accessToken, clientId=$clientId, " +
                "email=$email, msisdn=$msisdn, name=$name, otherEmail=$otherEmail, " +
                "otherEmailValidated=$otherEmailValidated, pushNotificationId=$pushNotificationId)"
    }

    /**
     * A missing push ID is only logged and becomes an empty string in the result, so the
     * conversion never fails on it; clientId becomes accountId and name becomes accountName.
     */
    override fun toAccountData(appEndPoint: String, webSocketEndPoint: String): AccountData {
        if (pushNotificationId == null) {
            AppLogger.logger.warn("push notification ID is null")
        }

        return AccountData.YaaniAccountData(
            accountId = this.clientId,
            accountName = this.name,
            accessToken = this.accessToken,
            pushNotificationId = this.pushNotificationId.orEmpty(),
            appEndPoint = appEndPoint,
            webSocketEndPoint = webSocketEndPoint
        )
    }

    /**
     * Only the value 1 counts as validated; 0, 2 or any other value returns false.
     */
    fun isOtherMailValidated(): Boolean = (otherEmailValidated == 1)

    //BEGINNING OF Parcelable implementation
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accessToken)
        parcel.writeString(clientId)
        parcel.writeString(email)
        parcel.writeString(msisdn)
        parcel.writeString(name)
        parcel.writeString(otherEmail)
        parcel.writeInt(otherEmailValidated)
        // Written last as a possibly-null string, matching the constructor's final readString,
        // which is the only read there without !!.
        parcel.writeString(pushNotificationId)
    }

    companion object CREATOR : Parcelable.Creator<CreateAccountItem> {
        override fun createFromParcel(parcel: Parcel): CreateAccountItem {
            return CreateAccountItem(parcel)
        }

        override fun newArray(size: Int): Array<CreateAccountItem?> {
            return arrayOfNulls(size)
        }
    }
    //END OF Parcelable implementation
}
