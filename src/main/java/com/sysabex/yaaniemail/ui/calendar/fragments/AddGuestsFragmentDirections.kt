/*
 * Builds the navigation action identified by
 * ViewIds.actionAddGuestsFragmentToComposeAppointmentFragment, carrying an appointment model and
 * an optional start date. Callers obtain it only through the companion factory. The private data
 * class keeps both values and builds a new Bundle each time arguments is read. For each value it
 * chooses Parcelable or Serializable storage by checking the declared class at run time.
 */
package com.sysabex.yaaniemail.ui.calendar.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.utils.datetime.LocalDateWrapper
import java.io.Serializable

class AddGuestsFragmentDirections private constructor() {
    private data class ActionAddGuestsFragmentToComposeAppointmentFragment(
        val composeAppointmentModel: ComposeAppointmentModel,
        val startDate: LocalDateWrapper? = null
    ) : NavDirections {
        override val actionId: Int = ViewIds.actionAddGuestsFragmentToComposeAppointmentFragment

        @Suppress("UNCHECKED_CAST")
        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is tested first, so a model class that implements both interfaces is
                // stored as a Parcelable. A model class that implements neither makes every read
                // of arguments throw.
                if (Parcelable::class.java.isAssignableFrom(ComposeAppointmentModel::class.java)) {
                    result.putParcelable("composeAppointmentModel", this.composeAppointmentModel as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ComposeAppointmentModel::class.java)) {
                    result.putSerializable("composeAppointmentModel", this.composeAppointmentModel as Serializable)
                } else {
                    throw UnsupportedOperationException(ComposeAppointmentModel::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                // When startDate is null, the key is still written with a null value, so the
                // receiving side always finds "startDate" present.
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
         * startDate defaults to null, so a caller may pass only the model.
         */
        fun actionToComposeAppointment(composeAppointmentModel: ComposeAppointmentModel,
                startDate: LocalDateWrapper? = null): NavDirections =
                ActionAddGuestsFragmentToComposeAppointmentFragment(composeAppointmentModel, startDate)
    }
}
