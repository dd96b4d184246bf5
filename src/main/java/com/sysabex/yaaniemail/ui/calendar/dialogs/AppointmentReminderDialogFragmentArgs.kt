/*
 * Turns the Bundle given to the appointment reminder dialog into a typed argument object carrying
 * the required selectedReminderSetting, which the dialog shows as the current choice. fromBundle
 * throws IllegalArgumentException when the key is absent or maps to null. It throws
 * UnsupportedOperationException when ReminderSetting is neither Parcelable nor Serializable, so no
 * object is built with a missing value.
 */
package com.sysabex.yaaniemail.ui.calendar.dialogs

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.data.enums.ReminderSetting
import java.io.Serializable

data class AppointmentReminderDialogFragmentArgs(
    val selectedReminderSetting: ReminderSetting
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): AppointmentReminderDialogFragmentArgs {
            bundle.classLoader = AppointmentReminderDialogFragmentArgs::class.java.classLoader
            val __selectedReminderSetting: ReminderSetting?
            if (bundle.containsKey("selectedReminderSetting")) {
                if (Parcelable::class.java.isAssignableFrom(ReminderSetting::class.java)
                    || Serializable::class.java.isAssignableFrom(ReminderSetting::class.java)
                ) {
                    // The cast is nullable so that a stored null reaches the explicit check below
                    // instead of failing in the cast.
                    __selectedReminderSetting = bundle.get("selectedReminderSetting") as ReminderSetting?
                    if (__selectedReminderSetting == null) {
                        throw IllegalArgumentException("Argument \"selectedReminderSetting\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(ReminderSetting::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"selectedReminderSetting\" is missing and does not have an android:defaultValue")
            }
            return AppointmentReminderDialogFragmentArgs(__selectedReminderSetting)
        }
    }
}
