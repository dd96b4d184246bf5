/*
 * Builds the navigation action identified by
 * ViewIds.actionAppointmentDetailEditEventBottomSheetToComposeAppointmentFragment, carrying an
 * appointment model and an optional start date. The companion factory is the only way in, because
 * both the outer and inner classes are closed to direct construction. The private data class
 * builds a new Bundle on every arguments read. Each value goes in under its own key, stored as
 * Parcelable or Serializable depending on its declared class.
 */
package com.sysabex.yaaniemail.ui.calendar.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.utils.datetime.LocalDateWrapper
import java.io.Serializable

class AppointmentDetailEditEventBottomSheetDirections private constructor() {
    private data class ActionAppointmentDetailEditEventBottomSheetToComposeAppointmentFragment(
        val composeAppointmentModel: ComposeAppointmentModel,
        val startDate: LocalDateWrapper? = null
    ) : NavDirections {
        /**
         * This id must match an action defined in the navigation graph for the navigate call to
         * resolve.
         */
        override val actionId: Int = ViewIds.actionAppointmentDetailEditEventBottomSheetToComposeAppointmentFragment

        /**
         * The unchecked-cast warning is suppressed because these casts only run after the
         * isAssignableFrom test on the same class has passed.
         */
        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // If the model class implements both interfaces, the Parcelable branch wins. If it
                // implements neither, an UnsupportedOperationException is thrown each time
                // arguments is read.
                if (Parcelable::class.java.isAssignableFrom(ComposeAppointmentModel::class.java)) {
                    result.putParcelable("composeAppointmentModel", this.composeAppointmentModel as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ComposeAppointmentModel::class.java)) {
                    result.putSerializable("composeAppointmentModel", this.composeAppointmentModel as Serializable)
                } else {
                    throw UnsupportedOperationException(ComposeAppointmentModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // A null startDate is cast to a nullable type and stored as null, so the key
                // exists whether or not a date was given.
                if (Parcelable::class.java.isAssignableFrom(LocalDateWrapper::class.java)) {
                    result.putParcelable("startDate", this.startDate as Parcelable?)
                } else if (Serializable::class.java.isAssignableFrom(LocalDateWrapper::class.java)) {
                    result.putSerializable("startDate", this.startDate as Serializable?)
                }
                return result
            }
    }

    companion object {
        /**
         * Returns the action typed as NavDirections, which keeps the data class private.
         */
        fun actionToComposeAppointment(composeAppointmentModel: ComposeAppointmentModel,
                startDate: LocalDateWrapper? = null): NavDirections =
                ActionAppointmentDetailEditEventBottomSheetToComposeAppointmentFragment(composeAppointmentModel, startDate)
    }
}
