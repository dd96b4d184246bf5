/*
 * Carries the password-expired screen's two required strings through a navigation Bundle; toBundle
 * writes them, and fromBundle restores them or throws if either key is missing or null.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the password-expired screen. The login actions pass the address and, under "token",
 * the credential the user has just signed in with, which the password change needs as the current one.
 */
data class PasswordExpiredFragmentArgs(
    val email: String,
    val currentPassword: String
) : NavArgs {
    /**
     * currentPassword is stored under the key "token", not under its own name; fromBundle must
     * read that same key, or construction throws.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("email", this.email)
        result.putString("token", this.currentPassword)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PasswordExpiredFragmentArgs {
            bundle.setClassLoader(PasswordExpiredFragmentArgs::class.java.getClassLoader())
            // The checks run in order, so a bundle that lacks both keys reports the "email"
            // failure first.
            val __email: String?
            if (bundle.containsKey("email")) {
                __email = bundle.getString("email")
                if (__email == null) {
                    throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }
            val __currentPassword: String?
            if (bundle.containsKey("token")) {
                // Read from "token" into currentPassword; a null stored there throws rather than
                // becoming an empty string.
                __currentPassword = bundle.getString("token")
                if (__currentPassword == null) {
                    throw IllegalArgumentException("Argument \"token\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"token\" is missing and does not have an android:defaultValue")
            }
            return PasswordExpiredFragmentArgs(__email, __currentPassword)
        }
    }
}
