package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the forgot-password contact-us screen. Every action into it carries only the account
 * address under "email"; the screen sends it as the subject of the support request.
 */
data class ForgotPasswordContactUsFragmentArgs(
    val subject: String
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("email", this.subject)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ForgotPasswordContactUsFragmentArgs {
            bundle.setClassLoader(ForgotPasswordContactUsFragmentArgs::class.java.getClassLoader())
            val __subject: String?
            if (bundle.containsKey("email")) {
                __subject = bundle.getString("email")
                if (__subject == null) {
                    throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"email\" is missing and does not have an android:defaultValue")
            }
            return ForgotPasswordContactUsFragmentArgs(__subject)
        }
    }
}
