/*
 * Turns the Bundle handed to the appointment confirmation dialog into a typed argument object
 * holding one required viewType. fromBundle accepts the bundle only when three checks pass: the
 * key exists, the type can be stored in a Bundle, and the stored value is non-null. Each failed
 * check throws, so a caller gets either a complete object or an exception.
 */
package com.sysabex.yaaniemail.ui.calendar.dialogs

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.ui.calendar.enums.ConfirmationDialogViewType
import java.io.Serializable

data class AppointmentConfirmationDialogFragmentArgs(
    val viewType: ConfirmationDialogViewType
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): AppointmentConfirmationDialogFragmentArgs {
            // Set first so that a Parcelable value stored in the bundle is read back with this
            // app's class loader.
            bundle.classLoader = AppointmentConfirmationDialogFragmentArgs::class.java.classLoader
            val __viewType: ConfirmationDialogViewType?
            if (bundle.containsKey("viewType")) {
                if (Parcelable::class.java.isAssignableFrom(ConfirmationDialogViewType::class.java)
                    || Serializable::class.java.isAssignableFrom(ConfirmationDialogViewType::class.java)
                ) {
                    __viewType = bundle.get("viewType") as ConfirmationDialogViewType?
                    if (__viewType == null) {
                        throw IllegalArgumentException("Argument \"viewType\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(ConfirmationDialogViewType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"viewType\" is missing and does not have an android:defaultValue")
            }
            return AppointmentConfirmationDialogFragmentArgs(__viewType)
        }
    }
}
