/*
 * Converts between these arguments and a Bundle with the keys "appointment" and "response".
 * toBundle and fromBundle use the same keys, so a round trip gives an equal object. fromBundle
 * throws IllegalArgumentException when either argument is absent.
 */
package com.sysabex.yaaniemail.fragments

import android.os.Bundle
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel

/** The arguments of ProposeNewTimeFragment: the invitation's appointment and the answer it goes with. */
data class ProposeNewTimeFragmentArgs(
    val appointment: ComposeAppointmentModel,
    val response: String,
) : NavArgs {
    fun toBundle(): Bundle = Bundle().apply {
        putParcelable("appointment", appointment)
        putString("response", response)
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ProposeNewTimeFragmentArgs {
            // The class loader is set first so that the Bundle can unmarshal the
            // ComposeAppointmentModel parcelable.
            bundle.setClassLoader(ProposeNewTimeFragmentArgs::class.java.classLoader)
            @Suppress("DEPRECATION")
            val appointment = bundle.getParcelable<ComposeAppointmentModel>("appointment")
                ?: throw IllegalArgumentException("Required argument \"appointment\" is missing")
            val response = bundle.getString("response")
                ?: throw IllegalArgumentException("Required argument \"response\" is missing")
            return ProposeNewTimeFragmentArgs(appointment, response)
        }
    }
}
