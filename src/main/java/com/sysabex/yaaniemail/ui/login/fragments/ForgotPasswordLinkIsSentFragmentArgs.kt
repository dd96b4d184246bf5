/*
 * Moves the link-is-sent screen's two required strings into and out of a navigation Bundle;
 * toBundle and fromBundle use the same pair of keys, so a round trip keeps each value in its own
 * property.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the "link is sent" screen. The recovery-options action writes the account under "email"
 * and the (masked) recovery address the link went to under "otherEmail".
 */
data class ForgotPasswordLinkIsSentFragmentArgs(
    val email: String,
    val userName: String
) : NavArgs {
    /**
     * The keys cross the property names: email goes under "otherEmail" and userName under "email".
     * For example, email = a and userName = b writes otherEmail=a and email=b.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("otherEmail", this.email)
        result.putString("email", this.userName)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ForgotPasswordLinkIsSentFragmentArgs {
            bundle.setClassLoader(ForgotPasswordLinkIsSentFragmentArgs::class.java.getClassLoader())
            val __email: String?
            if (bundle.containsKey("otherEmail")) {
                // Mirrors toBundle by reading "otherEmail" into email; changing the keys here but
                // not there would swap the two values on every read.
                __email = bundle.getString("otherEmail")
                if (__email == null) {
                    throw IllegalArgumentException("Argument \"otherEmail\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"otherEmail\" is missing and does not have an android:defaultValue")
            }
            val __userName: String?
            if (bundle.containsKey("email")) {
                __userName = bundle.getString("email")
                // A null under a present key throws just as a missing key does, so neither
                // property is ever null.
                if (__userName == null) {
                    throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }
            return ForgotPasswordLinkIsSentFragmentArgs(__email, __userName)
        }
    }
}
