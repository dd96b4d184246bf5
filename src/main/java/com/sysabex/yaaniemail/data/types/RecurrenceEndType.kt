/*
 * Describes how a recurring appointment stops: after a number of occurrences, at a specific date
 * value, or never. Each subtype is Parcelable with its own CREATOR and writes only its payload,
 * with no subtype marker. A reader must therefore already know which subtype's creator to use.
 */
package com.sysabex.yaaniemail.data.types

import android.os.Parcel
import android.os.Parcelable

sealed class RecurrenceEndType: Parcelable {
    data class AfterOccurrence(val count: Int) : RecurrenceEndType() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // AfterOccurrenceCreator reads this back with readInt, so the write and the read must
            // keep the same width and order.
            out.writeInt(count)
        }

        class AfterOccurrenceCreator : Parcelable.Creator<AfterOccurrence> {
            override fun createFromParcel(parcel: Parcel): AfterOccurrence {
                return AfterOccurrence(parcel.readInt())
            }

            override fun newArray(size: Int): Array<AfterOccurrence?> {
                return arrayOfNulls(size)
            }

        }

        companion object {

            @JvmField
            val CREATOR = AfterOccurrenceCreator()
        }
    }

    data class SpecificDate(val specificDate: Long) : RecurrenceEndType() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Stored as a long and read back with readLong in SpecificDateCreator.
            out.writeLong(specificDate)
        }

        class SpecificDateCreator : Parcelable.Creator<SpecificDate> {
            override fun createFromParcel(parcel: Parcel): SpecificDate {
                return SpecificDate(parcel.readLong())
            }

            override fun newArray(size: Int): Array<SpecificDate?> {
                return arrayOfNulls(size)
            }
        }

        companion object {
            @JvmField
            val CREATOR = SpecificDateCreator()
        }
    }

    object Never : RecurrenceEndType() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(out: Parcel, flags: Int) {
            // Never has no data, yet it writes a placeholder int that NeverCreator reads and
            // discards, which keeps the parcel position consistent. Both sides must change
            // together.
            out.writeInt(1)
        }

        class NeverCreator : Parcelable.Creator<Never?> {
            override fun createFromParcel(parcel: Parcel): Never {
                parcel.readInt()
                return Never
            }

            override fun newArray(size: Int): Array<Never?> {
                return arrayOfNulls(size)

            }
        }

        @JvmField
        val CREATOR = NeverCreator()
    }
}
