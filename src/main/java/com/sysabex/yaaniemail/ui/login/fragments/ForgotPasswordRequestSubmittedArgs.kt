/*
 * Packs the request-submitted screen's single account string into a navigation Bundle and rebuilds
 * it, requiring the value to be present and non-null.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the request-submitted screen: the account the recovery request was made for.
 */
data class ForgotPasswordRequestSubmittedArgs(
    val username: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        // The username property travels under the key "email", and fromBundle reads that same key.
        result.putString("email", this.username)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ForgotPasswordRequestSubmittedArgs {
            bundle.setClassLoader(ForgotPasswordRequestSubmittedArgs::class.java.getClassLoader())
            val __username: String?
            if (bundle.containsKey("email")) {
                __username = bundle.getString("email")
                // A present-but-null key and a missing key both throw IllegalArgumentException,
                // each with its own message.
                if (__username == null) {
                    throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }
            return ForgotPasswordRequestSubmittedArgs(__username)
        }
    }
}
