/*
 * Reads the single argument, verifyType, from a Bundle into a typed value, failing fast when the
 * key is absent or holds null.
 */
package com.sysabex.yaaniemail.ui.reminderservice.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import java.io.Serializable

public data class ReminderServiceEnterLastInfoArgs(
    public val verifyType: VerifyType,
) : NavArgs {
    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): ReminderServiceEnterLastInfoArgs {
            // Setting the class loader first lets a Parcelable or Serializable VerifyType be read
            // back as the app's own class.
            bundle.setClassLoader(ReminderServiceEnterLastInfoArgs::class.java.classLoader)
            val __verifyType : VerifyType?
            if (bundle.containsKey("verifyType")) {
                if (Parcelable::class.java.isAssignableFrom(VerifyType::class.java) ||
                        Serializable::class.java.isAssignableFrom(VerifyType::class.java)) {
                    // Bundle.get returns the stored object untyped. The nullable cast yields null
                    // for a key stored as null, which the next check rejects, while a value of
                    // another type throws ClassCastException at this cast.
                    __verifyType = bundle.get("verifyType") as VerifyType?
                } else {
                    throw UnsupportedOperationException(VerifyType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                if (__verifyType == null) {
                    throw IllegalArgumentException("Argument \"verifyType\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"verifyType\" is missing and does not have an android:defaultValue")
            }
            return ReminderServiceEnterLastInfoArgs(
                    __verifyType
                    )
        }
    }
}
