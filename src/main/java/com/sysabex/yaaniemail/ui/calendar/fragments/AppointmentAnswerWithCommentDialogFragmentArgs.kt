/*
 * Unpacks two required String navigation arguments, answer and subject, from a Bundle into an
 * immutable data class. fromBundle checks each key in turn and returns an instance only when both
 * hold non-null values.
 */
package com.sysabex.yaaniemail.ui.calendar.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class AppointmentAnswerWithCommentDialogFragmentArgs(
    val answer: String,
    val subject: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AppointmentAnswerWithCommentDialogFragmentArgs {
            // The class loader is set before any value is read, so any unparcelling this bundle
            // does afterwards uses this class's loader.
            bundle.classLoader = AppointmentAnswerWithCommentDialogFragmentArgs::class.java.classLoader
            // answer is checked before subject. If both keys are missing, the exception names
            // answer.
            val __answer : String?
            if (bundle.containsKey("answer")) {
                __answer = bundle.getString("answer")
                // A key that is present but holds null is reported with its own message, separate
                // from the missing-key case.
                if (__answer == null) {
                    throw IllegalArgumentException("Argument \"answer\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"answer\" is missing and does not have an android:defaultValue")
            }
            val __subject : String?
            if (bundle.containsKey("subject")) {
                __subject = bundle.getString("subject")
                if (__subject == null) {
                    throw IllegalArgumentException("Argument \"subject\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"subject\" is missing and does not have an android:defaultValue")
            }
            return AppointmentAnswerWithCommentDialogFragmentArgs(__answer, __subject)
        }
    }
}
