/*
 * Rebuilds the enter-code screen's arguments from a Bundle into one immutable value. The single
 * factory, fromBundle, checks the keys one by one in declaration order. It throws
 * IllegalArgumentException at the first required key that is absent, so whoever builds the Bundle
 * must use exactly these key strings.
 */
package com.sysabex.yaaniemail.ui.reminderservice.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

public data class ReminderServiceEnterCodeFragmentArgs(
    public val phoneNumber: String,
    public val recoveryEmail: String,
    public val phoneCode: String?,
    public val phoneWithoutCode: String?,
    public val isLastStep: Boolean,
) : NavArgs {
    public companion object {
        @JvmStatic
        public fun fromBundle(bundle: Bundle): ReminderServiceEnterCodeFragmentArgs {
            // Sets the class loader before any read, so values that need unparceling resolve
            // against this app's classes.
            bundle.setClassLoader(ReminderServiceEnterCodeFragmentArgs::class.java.classLoader)
            val __phoneNumber : String?
            if (bundle.containsKey("phoneNumber")) {
                __phoneNumber = bundle.getString("phoneNumber")
                // containsKey alone is not enough here, because a key stored with a null String
                // passes it; the value is checked again.
                if (__phoneNumber == null) {
                    throw IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
            }
            val __recoveryEmail : String?
            if (bundle.containsKey("recoveryEmail")) {
                __recoveryEmail = bundle.getString("recoveryEmail")
                if (__recoveryEmail == null) {
                    throw IllegalArgumentException("Argument \"recoveryEmail\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"recoveryEmail\" is missing and does not have an android:defaultValue")
            }
            val __phoneCode : String?
            if (bundle.containsKey("phoneCode")) {
                // Unlike the first two keys, a present key holding null is accepted here; only a
                // missing key is an error.
                __phoneCode = bundle.getString("phoneCode")
            } else {
                throw IllegalArgumentException("Required argument \"phoneCode\" is missing and does not have an android:defaultValue")
            }
            val __phoneWithoutCode : String?
            if (bundle.containsKey("phoneWithoutCode")) {
                __phoneWithoutCode = bundle.getString("phoneWithoutCode")
            } else {
                throw IllegalArgumentException("Required argument \"phoneWithoutCode\" is missing and does not have an android:defaultValue")
            }
            val __isLastStep : Boolean
            // This is the only optional key, and when it is absent the flag falls back to false.
            // For example, a Bundle with the four string keys but no isLastStep yields isLastStep
            // = false.
            if (bundle.containsKey("isLastStep")) {
                __isLastStep = bundle.getBoolean("isLastStep")
            } else {
                __isLastStep = false
            }
            return ReminderServiceEnterCodeFragmentArgs(
                    __phoneNumber,
                    __recoveryEmail,
                    __phoneCode,
                    __phoneWithoutCode,
                    __isLastStep
                    )
        }
    }
}
