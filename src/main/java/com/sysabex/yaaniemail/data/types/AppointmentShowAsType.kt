/*
 * Maps free/busy states between their API names, single-letter socket codes and enum constants,
 * and lets them travel in a Parcel as their constant name.
 */
package com.sysabex.yaaniemail.data.types

import android.os.Parcel
import android.os.Parcelable

/**
 * We are using this enum for ShowAs Api response AND for ShowAs Socket Event THEN we use
 * socketValue
 */
enum class AppointmentShowAsType(
    val apiValue: String, val socketValue: String
) : Parcelable {
    FREE("FREE", "F"), BUSY("BUSY", "B"), TENTATIVE("TENTATIVE", "T"), OUT_OF_OFFICE(
        "OUT_OF_OFFICE",
        "O"
    );

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Only the constant name is written, and ParcelCreator restores it with valueOf, which throws
     * on a name that is not defined.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
    }

    class ParcelCreator : Parcelable.Creator<AppointmentShowAsType?> {
        override fun createFromParcel(parcel: Parcel): AppointmentShowAsType {
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<AppointmentShowAsType?> {
            return arrayOfNulls(size)
        }

    }

    companion object {

        @JvmField
        val CREATOR = ParcelCreator()
        /**
         * Compares against apiValue only, so a socket code such as "B" finds no match and, like
         * any unknown value, yields FREE.
         */
        fun fromApiValue(apiValue: String): AppointmentShowAsType {
            for (type in values()) {
                if (type.apiValue == apiValue) {
                    return type
                }
            }
            return FREE
        }
    }
}
