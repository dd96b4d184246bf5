/*
 * Rebuilds the six arguments of the info-verified screen from a navigation Bundle, checking each
 * key before reading it so that a missing key fails at once with IllegalArgumentException instead
 * of yielding a default. fromBundle reads the arguments in constructor order. recoveryEmail,
 * phoneNumber and verifyType must also be non-null, while phoneCode and phoneWithoutCode must be
 * present but may hold null. As a data class, instances compare, hash and print by all six values.
 */
package com.sysabex.yaaniemail.ui.reminderservice.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import java.io.Serializable

/**
 * islastStep is looked up under exactly that spelling, so a Bundle passed to fromBundle must use
 * the same key casing.
 */
data class ReminderServiceInfoVerifiedFragmentArgs(
    val recoveryEmail: String,
    val phoneNumber: String,
    val verifyType: VerifyType,
    val islastStep: Boolean,
    val phoneCode: String?,
    val phoneWithoutCode: String?
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ReminderServiceInfoVerifiedFragmentArgs {
            // Sets the class loader before any read so that the object stored under verifyType can
            // be resolved against this app's classes when the Bundle is unparceled.
            bundle.classLoader = ReminderServiceInfoVerifiedFragmentArgs::class.java.classLoader
            return ReminderServiceInfoVerifiedFragmentArgs(
                bundle.run {
                    if (!containsKey("recoveryEmail")) {
                        throw IllegalArgumentException("Required argument \"recoveryEmail\" is missing and does not have an android:defaultValue")
                    }
                    // getString returns null both for a stored null and for a value of another
                    // type, so either case ends in the non-null error here.
                    bundle.getString("recoveryEmail") ?: throw IllegalArgumentException("Argument \"recoveryEmail\" is marked as non-null but was passed a null value.")
                },
                bundle.run {
                    if (!containsKey("phoneNumber")) {
                        throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
                    }
                    bundle.getString("phoneNumber") ?: throw IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value.")
                },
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
                bundle.run {
                    if (!containsKey("islastStep")) {
                        throw IllegalArgumentException("Required argument \"islastStep\" is missing and does not have an android:defaultValue")
                    }
                    // Only presence is checked here; a key holding a non-Boolean value yields
                    // false from getBoolean rather than an error.
                    getBoolean("islastStep")
                },
                bundle.run {
                    if (!containsKey("phoneCode")) {
                        throw IllegalArgumentException("Required argument \"phoneCode\" is missing and does not have an android:defaultValue")
                    }
                    // The key must exist but a null value is accepted, so senders must put the key
                    // even when they have no code.
                    getString("phoneCode")
                },
                bundle.run {
                    if (!containsKey("phoneWithoutCode")) {
                        throw IllegalArgumentException("Required argument \"phoneWithoutCode\" is missing and does not have an android:defaultValue")
                    }
                    getString("phoneWithoutCode")
                },
            )
        }
    }
}
