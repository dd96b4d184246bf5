/*
 * Extracts the one required ComposeAppointmentModel navigation argument from a Bundle. fromBundle
 * rejects a missing key, a stored null, and a model class that implements neither Parcelable nor
 * Serializable.
 */
package com.sysabex.yaaniemail.ui.calendar.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import java.io.Serializable

data class AppointmentDetailEditEventBottomSheetArgs(
    val composeAppointmentModel: ComposeAppointmentModel
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AppointmentDetailEditEventBottomSheetArgs {
            bundle.classLoader = AppointmentDetailEditEventBottomSheetArgs::class.java.classLoader
            val __composeAppointmentModel : ComposeAppointmentModel?
            if (bundle.containsKey("composeAppointmentModel")) {
                // This check looks at the declared model class, not the stored value, so it passes
                // or fails the same way on every call.
                if (Parcelable::class.java.isAssignableFrom(ComposeAppointmentModel::class.java) ||
                        Serializable::class.java.isAssignableFrom(ComposeAppointmentModel::class.java)) {
                    // bundle.get returns whatever object was stored, whether it was stored as
                    // Parcelable or Serializable. The nullable cast lets a stored null reach the
                    // check below. A non-null value of another type throws ClassCastException
                    // here.
                    __composeAppointmentModel = bundle.get("composeAppointmentModel") as ComposeAppointmentModel?
                } else {
                    throw UnsupportedOperationException(ComposeAppointmentModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__composeAppointmentModel == null) {
                    throw IllegalArgumentException("Argument \"composeAppointmentModel\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"composeAppointmentModel\" is missing and does not have an android:defaultValue")
            }
            return AppointmentDetailEditEventBottomSheetArgs(__composeAppointmentModel)
        }
    }
}
