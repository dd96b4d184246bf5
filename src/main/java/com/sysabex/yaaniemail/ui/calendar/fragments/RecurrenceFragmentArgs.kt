/*
 * Reads the two required recurrence arguments, recurrenceType and recurrenceEndType, out of a
 * navigation Bundle into an immutable data class. fromBundle handles the keys in order. It throws
 * as soon as a key is absent, its value is null, or the declared type implements neither
 * Parcelable nor Serializable.
 */
package com.sysabex.yaaniemail.ui.calendar.fragments

import android.os.Bundle
import android.os.Parcelable
import com.sysabex.yaaniemail.data.types.AppointmentRecurrenceType
import com.sysabex.yaaniemail.data.types.RecurrenceEndType
import java.io.Serializable
import androidx.navigation.NavArgs

data class RecurrenceFragmentArgs(
    val recurrenceType: AppointmentRecurrenceType,
    val recurrenceEndType: RecurrenceEndType
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): RecurrenceFragmentArgs {
            // The class loader must be set before bundle.get so that any stored Parcelable or
            // Serializable values are unparcelled with this class's loader.
            bundle.classLoader = RecurrenceFragmentArgs::class.java.classLoader
            val __recurrenceType : AppointmentRecurrenceType?
            if (bundle.containsKey("recurrenceType")) {
                // Java enums implement Serializable, so an enum type passes this check.
                if (Parcelable::class.java.isAssignableFrom(AppointmentRecurrenceType::class.java) ||
                        Serializable::class.java.isAssignableFrom(AppointmentRecurrenceType::class.java)) {
                    // The nullable cast passes a stored null on to the check below. A stored value
                    // of a different type throws ClassCastException.
                    __recurrenceType = bundle.get("recurrenceType") as AppointmentRecurrenceType?
                } else {
                    throw UnsupportedOperationException(AppointmentRecurrenceType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A present key with a null value fails here, which is separate from the
                // missing-key branch.
                if (__recurrenceType == null) {
                    throw IllegalArgumentException("Argument \"recurrenceType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"recurrenceType\" is missing and does not have an android:defaultValue")
            }
            // This read runs only after recurrenceType has succeeded. If both keys are missing,
            // the error names recurrenceType.
            val __recurrenceEndType : RecurrenceEndType?
            if (bundle.containsKey("recurrenceEndType")) {
                if (Parcelable::class.java.isAssignableFrom(RecurrenceEndType::class.java) ||
                        Serializable::class.java.isAssignableFrom(RecurrenceEndType::class.java)) {
                    __recurrenceEndType = bundle.get("recurrenceEndType") as RecurrenceEndType?
                } else {
                    throw UnsupportedOperationException(RecurrenceEndType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__recurrenceEndType == null) {
                    throw IllegalArgumentException("Argument \"recurrenceEndType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"recurrenceEndType\" is missing and does not have an android:defaultValue")
            }
            // Both arguments have passed their null checks by this point, so the constructor
            // receives non-null values.
            return RecurrenceFragmentArgs(__recurrenceType, __recurrenceEndType)
        }
    }
}
