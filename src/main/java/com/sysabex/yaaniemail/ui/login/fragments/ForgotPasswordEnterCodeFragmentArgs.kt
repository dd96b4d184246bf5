/*
 * Carries the two required strings of the forgot-password code screen through a navigation Bundle:
 * toBundle writes them and fromBundle reads them back, failing fast if either is absent or null.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the forgot-password code screen: the account address and the phone number the code
 * was sent to (written under "number" by the recovery-options action).
 */
data class ForgotPasswordEnterCodeFragmentArgs(
    val email: String,
    val msisdn: String
) : NavArgs {
    /**
     * Writes msisdn under the key "number", the same key fromBundle reads, so a round trip gives
     * back equal args.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("email", this.email)
        result.putString("number", this.msisdn)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ForgotPasswordEnterCodeFragmentArgs {
            bundle.setClassLoader(ForgotPasswordEnterCodeFragmentArgs::class.java.getClassLoader())
            val __email: String?
            if (bundle.containsKey("email")) {
                __email = bundle.getString("email")
                // A key that is present but holds null is rejected just like a missing key, so
                // both properties are always non-null after construction.
                if (__email == null) {
                    throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }
            val __msisdn: String?
            if (bundle.containsKey("number")) {
                // The msisdn property is read from "number"; a bundle that has only a "msisdn" key
                // throws below.
                __msisdn = bundle.getString("number")
                if (__msisdn == null) {
                    throw IllegalArgumentException("Argument \"number\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"number\" is missing and does not have an android:defaultValue")
            }
            return ForgotPasswordEnterCodeFragmentArgs(__email, __msisdn)
        }
    }
}
