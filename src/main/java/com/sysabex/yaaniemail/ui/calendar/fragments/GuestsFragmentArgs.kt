/*
 * Rebuilds the guests screen's single required argument from a navigation Bundle and wraps it for
 * the fragment. fromBundle checks that the "appointmentDetail" key exists and holds a non-null
 * value before constructing the object. Equality and hashing depend only on that value.
 */
package com.sysabex.yaaniemail.ui.calendar.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.data.models.AppointmentDetail
import java.io.Serializable

class GuestsFragmentArgs(
    val appointmentDetail: AppointmentDetail,
) : NavArgs {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GuestsFragmentArgs) return false
        if (this.appointmentDetail != other.appointmentDetail) return false
        return true
    }

    /**
     * Consistent with equals, which compares only appointmentDetail, so equal args produce equal
     * hashes.
     */
    override fun hashCode(): Int = appointmentDetail.hashCode()

    override fun toString(): String = "AppointmentGuestsFragmentArgs(appointmentDetail=$appointmentDetail)"

    companion object GuestsArgsFactory {
        @JvmStatic fun fromBundle(bundle: Bundle): GuestsFragmentArgs {
            // Set before any read, so that app classes stored in the bundle are unmarshalled with
            // this app's class loader.
            bundle.classLoader = GuestsFragmentArgs::class.java.classLoader
            val __appointmentDetail : AppointmentDetail?
            if (bundle.containsKey("appointmentDetail")) {
                if (Parcelable::class.java.isAssignableFrom(AppointmentDetail::class.java) || Serializable::class.java.isAssignableFrom(AppointmentDetail::class.java)) {
                    // The cast throws ClassCastException if the key holds another type, before the
                    // null check below runs.
                    __appointmentDetail = bundle.get("appointmentDetail") as AppointmentDetail?
                } else {
                    throw UnsupportedOperationException(AppointmentDetail::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__appointmentDetail == null) {
                    throw IllegalArgumentException("Argument \"appointmentDetail\" is marked as non-null but was passed a null value.")
                }
            } else {
                // A missing key and a null value both raise IllegalArgumentException, but with
                // different messages.
                throw IllegalArgumentException("Required argument \"appointmentDetail\" is missing and does not have an android:defaultValue")
            }
            return GuestsFragmentArgs(__appointmentDetail)
        }
    }
}
