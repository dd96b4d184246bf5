/*
 * Moves the verify-password dialog's title and message strings through a navigation Bundle; both
 * are required and must be non-null on the way back.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.dialogs

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the verify-password dialog; the settings actions write its text under "title" and "description".
 */
data class VerifyPasswordDialogArgs(
    val title: String,
    val message: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("title", this.title)
        // message is written under "description", and fromBundle reads that key back into message,
        // so the names differ but the round trip matches.
        result.putString("description", this.message)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): VerifyPasswordDialogArgs {
            bundle.setClassLoader(VerifyPasswordDialogArgs::class.java.getClassLoader())
            // Title is checked first, so a bundle missing both keys fails with the "title"
            // message.
            val __title: String?
            if (bundle.containsKey("title")) {
                __title = bundle.getString("title")
                if (__title == null) {
                    throw IllegalArgumentException("Argument \"title\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"title\" is missing and does not have an android:defaultValue")
            }
            val __message: String?
            if (bundle.containsKey("description")) {
                __message = bundle.getString("description")
                // An explicit null under "description" throws rather than falling back to a value,
                // because no default is declared.
                if (__message == null) {
                    throw IllegalArgumentException("Argument \"description\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"description\" is missing and does not have an android:defaultValue")
            }
            return VerifyPasswordDialogArgs(__title, __message)
        }
    }
}
