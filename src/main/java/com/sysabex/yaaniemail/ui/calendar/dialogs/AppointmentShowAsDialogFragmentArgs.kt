/*
 * Turns the Bundle given to the show-as dialog into a typed argument object holding the required
 * showAsType, which the dialog passes to its list as the current selection.
 */
package com.sysabex.yaaniemail.ui.calendar.dialogs

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.data.types.AppointmentShowAsType
import java.io.Serializable

data class AppointmentShowAsDialogFragmentArgs(
    val showAsType: AppointmentShowAsType
) : NavArgs {

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): AppointmentShowAsDialogFragmentArgs {
            bundle.classLoader = AppointmentShowAsDialogFragmentArgs::class.java.classLoader
            val __showAsType: AppointmentShowAsType?
            if (bundle.containsKey("showAsType")) {
                if (Parcelable::class.java.isAssignableFrom(AppointmentShowAsType::class.java)
                    || Serializable::class.java.isAssignableFrom(AppointmentShowAsType::class.java)
                ) {
                    __showAsType = bundle.get("showAsType") as AppointmentShowAsType?
                    if (__showAsType == null) {
                        throw IllegalArgumentException("Argument \"showAsType\" is marked as non-null but was passed a null value.")
                    }
                } else {
                    throw UnsupportedOperationException(AppointmentShowAsType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"showAsType\" is missing and does not have an android:defaultValue")
            }
            // Reaching this line means the local was assigned a non-null value, which lets it pass
            // to the non-null constructor parameter.
            return AppointmentShowAsDialogFragmentArgs(__showAsType)
        }
    }
}
