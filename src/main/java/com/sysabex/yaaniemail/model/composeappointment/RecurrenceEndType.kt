/*
 * Models how a recurrence ends: never, after a number of occurrences, or at a given date value.
 * Each subtype writes its own Parcelable form by hand and has a matching CREATOR. Only the payload
 * is written, so reading it back depends on Android choosing the subtype's CREATOR, as
 * writeParcelable does by recording the class name.
 */
package com.sysabex.yaaniemail.model.composeappointment

import android.os.Parcel
import android.os.Parcelable

sealed class RecurrenceEndType : Parcelable {
    object Never : RecurrenceEndType() {
        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Writes a nonzero marker that createFromParcel checks; if a 0 is read back, it yields
            // null instead of Never.
            dest.writeInt(1)
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<RecurrenceEndType.Never?> {
            override fun createFromParcel(source: Parcel): Never? {
                return if (source.readInt() != 0) Never else null
            }

            override fun newArray(size: Int): Array<Never?> = arrayOfNulls(size)
        }
    }

    data class AfterOccurrence(
        val count: Int
    ) : RecurrenceEndType() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // Zero and negative counts pass through unchanged, and createFromParcel reads the
            // value back from the same position.
            dest.writeInt(count)

        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<RecurrenceEndType.AfterOccurrence?> {
                override fun createFromParcel(parcel: Parcel): AfterOccurrence {
                    return AfterOccurrence(parcel.readInt())
                }

                override fun newArray(size: Int): Array<AfterOccurrence?> = arrayOfNulls(size)
            }
        }
    }

    data class SpecificDate(val specificDate: Long) : RecurrenceEndType() {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // A single long is the whole payload, so writeToParcel and createFromParcel must stay
            // in step if a field is added.
            dest.writeLong(specificDate)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<SpecificDate> =
                object : Parcelable.Creator<SpecificDate> {
                    override fun createFromParcel(`in`: Parcel): SpecificDate {
                        return SpecificDate(
                            `in`.readLong()
                        )
                    }

                    override fun newArray(size: Int): Array<SpecificDate?> {
                        return arrayOfNulls<SpecificDate>(size)
                    }
                }
        }
    }
}
