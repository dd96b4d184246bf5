/*
 * Turns the required String arguments answer and subject from a Bundle into an immutable data
 * class. fromBundle throws IllegalArgumentException as soon as either key is absent or holds null,
 * so any returned instance carries two non-null strings.
 */
package com.sysabex.yaaniemail.ui.calendar.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class AppointmentDetailActionsBottomSheetArgs(
    val answer: String,
    val subject: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AppointmentDetailActionsBottomSheetArgs {
            bundle.classLoader = AppointmentDetailActionsBottomSheetArgs::class.java.classLoader
            // getString returns null both for a stored null and for a non-String value under the
            // key, and both cases end in the null check below.
            val __answer : String?
            if (bundle.containsKey("answer")) {
                __answer = bundle.getString("answer")
                if (__answer == null) {
                    throw IllegalArgumentException("Argument \"answer\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"answer\" is missing and does not have an android:defaultValue")
            }
            // subject is read only after answer has passed, so one call reports at most one
            // failure.
            val __subject : String?
            if (bundle.containsKey("subject")) {
                __subject = bundle.getString("subject")
                if (__subject == null) {
                    throw IllegalArgumentException("Argument \"subject\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"subject\" is missing and does not have an android:defaultValue")
            }
            return AppointmentDetailActionsBottomSheetArgs(__answer, __subject)
        }
    }
}
