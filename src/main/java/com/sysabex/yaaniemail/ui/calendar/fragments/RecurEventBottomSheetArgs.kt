/*
 * Reads the recurrence bottom sheet's one required option back from a navigation Bundle, using the
 * "actionType" key that RecurEventBottomSheetAction writes. fromBundle throws before returning if
 * the key is absent, holds null or holds a value that cannot be cast, so a constructed instance
 * always has a value.
 */
package com.sysabex.yaaniemail.ui.calendar.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.ui.calendar.enums.AppointmentRecurCancelOption
import java.io.Serializable

class RecurEventBottomSheetArgs(
    val actionType: AppointmentRecurCancelOption,
) : NavArgs {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is RecurEventBottomSheetArgs) return false
        if (this.actionType != other.actionType) return false
        return true
    }

    /**
     * Hashes only actionType, matching what equals compares.
     */
    override fun hashCode(): Int = actionType.hashCode()

    override fun toString(): String = "AppointmentDetailRecurEventBottomSheetArgs(actionType=$actionType)"

    companion object RecurEventArgsFactory {
        @JvmStatic fun fromBundle(bundle: Bundle): RecurEventBottomSheetArgs {
            // Set first, so that values in the bundle are unmarshalled with this app's class
            // loader.
            bundle.classLoader = RecurEventBottomSheetArgs::class.java.classLoader
            val __actionType : AppointmentRecurCancelOption?
            if (bundle.containsKey("actionType")) {
                // This depends only on the declared type, so it gives the same answer on every
                // call.
                if (Parcelable::class.java.isAssignableFrom(AppointmentRecurCancelOption::class.java) || Serializable::class.java.isAssignableFrom(AppointmentRecurCancelOption::class.java)) {
                    __actionType = bundle.get("actionType") as AppointmentRecurCancelOption?
                } else {
                    throw UnsupportedOperationException(AppointmentRecurCancelOption::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // This is reached only when the key was written with an explicit null; a missing
                // key goes to the else branch instead.
                if (__actionType == null) {
                    throw IllegalArgumentException("Argument \"actionType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"actionType\" is missing and does not have an android:defaultValue")
            }
            return RecurEventBottomSheetArgs(__actionType)
        }
    }
}
