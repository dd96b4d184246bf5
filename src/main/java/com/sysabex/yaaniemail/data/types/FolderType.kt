package com.sysabex.yaaniemail.data.types

import android.os.Parcel
import android.os.Parcelable

/**
 * Represents the type of email folder.
 */
enum class FolderType(val type: Int) : Parcelable {
    /**
     * An inbox folder.
     */
    INBOX(2),

    /**
     * A drafts folder.
     */
    DRAFTS(6),

    /**
     * A sent mail folder.
     */
    SENT(5),

    /**
     * A trash folder.
     */
    TRASH(3),

    /**
     * A folder for spam / junk mail.
     */
    SPAM(4),

    /**
     * A folder for outgoing messages.
     */
    OUTBOX(7),

    /**
     * A custom folder.
     */
    CUSTOM(-1);

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Writes the constant's name, not its type code, so renaming a constant breaks reading
        // parcels written before the rename.
        dest.writeString(this.name)
    }

    /**
     * Type codes are not used for parceling; CUSTOM(-1) round-trips by name like the rest.
     */
    companion object {
        /**
         * Parcelable Creator for FolderType.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FolderType> = object : Parcelable.Creator<FolderType> {
            // Throws if the string is null or matches no constant; valueOf does not accept the
            // numeric type code.
            override fun createFromParcel(parcel: Parcel): FolderType = valueOf(parcel.readString()!!)
            override fun newArray(size: Int): Array<out FolderType?>? = arrayOfNulls(size)
        }
    }
}
