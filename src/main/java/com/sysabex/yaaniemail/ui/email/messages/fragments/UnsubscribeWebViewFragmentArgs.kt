/*
 * Reads the unsubscribe webview's argument back from the Bundle written by
 * MailDetailFragmentDirections under "unsubscribeUrl".
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class UnsubscribeWebViewFragmentArgs(
    val unsubscribeUrl: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): UnsubscribeWebViewFragmentArgs {
            // Sets the class loader before any value is read from the Bundle.
            bundle.setClassLoader(UnsubscribeWebViewFragmentArgs::class.java.getClassLoader())
            val __unsubscribeUrl: String?
            if (bundle.containsKey("unsubscribeUrl")) {
                __unsubscribeUrl = bundle.getString("unsubscribeUrl")
                if (__unsubscribeUrl == null) {
                    throw IllegalArgumentException("Argument \"unsubscribeUrl\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"unsubscribeUrl\" is missing and does not have an android:defaultValue")
            }
            return UnsubscribeWebViewFragmentArgs(__unsubscribeUrl)
        }
    }
}
