/*
 * Holds one account's id, name, unread count and avatar URL, made Parcelable by hand.
 * writeToParcel writes the four fields in declaration order, and CREATOR rebuilds the object by
 * reading them back in that same order.
 */
package com.sysabex.yaaniemail.model

import android.os.Parcel
import android.os.Parcelable

data class AccountInfo(
    val accountId: String,
    val accountName: String,
    val unreadEmailsNumber: Int,
    val avatarUrl: String,
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(accountId)
        parcel.writeString(accountName)
        parcel.writeInt(unreadEmailsNumber)
        parcel.writeString(avatarUrl)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AccountInfo> = object : Parcelable.Creator<AccountInfo> {
            // Reads must follow the write order exactly: string, string, int, string. Each !!
            // throws NullPointerException if a string slot reads back as null.
            override fun createFromParcel(source: Parcel): AccountInfo {
                return AccountInfo(
                    accountId = source.readString()!!,
                    accountName = source.readString()!!,
                    unreadEmailsNumber = source.readInt(),
                    avatarUrl = source.readString()!!,
                )
            }

            override fun newArray(size: Int): Array<AccountInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
