/*
 * Reads the single required verifyType argument of the not-able-info screen from a navigation
 * Bundle, throwing IllegalArgumentException when the key is absent or holds null. It follows the
 * same steps as the other Args classes: set the class loader, check the key, then fetch the stored
 * Parcelable or Serializable value and cast it.
 */
package com.sysabex.yaaniemail.ui.reminderservice.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import java.io.Serializable

data class ReminderServiceNotAbleInfoFragmentArgs(
    val verifyType: VerifyType
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReminderServiceNotAbleInfoFragmentArgs {
            // Set before the read so that the stored object's class can be resolved when the
            // Bundle is unparceled.
            bundle.classLoader = ReminderServiceNotAbleInfoFragmentArgs::class.java.classLoader
            return ReminderServiceNotAbleInfoFragmentArgs(
                bundle.run {
                    if (!containsKey("verifyType")) {
                        throw IllegalArgumentException("Required argument \"verifyType\" is missing and does not have an android:defaultValue")
                    }
                    (if (Parcelable::class.java.isAssignableFrom(VerifyType::class.java) || Serializable::class.java.isAssignableFrom(VerifyType::class.java)) {
                        bundle["verifyType"] as VerifyType?
                    } else {
                        throw UnsupportedOperationException(VerifyType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                    }) ?: throw IllegalArgumentException("Argument \"verifyType\" is marked as non-null but was passed a null value.")
                },
            )
        }
    }
}
