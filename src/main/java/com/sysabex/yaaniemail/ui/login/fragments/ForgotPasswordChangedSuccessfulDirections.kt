/*
 * Provides the one navigation action from the password-changed confirmation back to username
 * login, optionally carrying an email address.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds

class ForgotPasswordChangedSuccessfulDirections {

    private data class ActionForgotPasswordChangedSuccessfulToLoginWithUsernameFragment(private val email: String? = null) : NavDirections {

        override val actionId = ViewIds.actionForgotPasswordChangedSuccessfulToLoginWithUsernameFragment

        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                // A null email is still stored under the key, so the "email" key is present even
                // when no address was given.
                bundle.putString("email", email)
                return bundle
            }
    }

    companion object {
        fun actionToLoginWithUsername(email: String? = null): NavDirections = ActionForgotPasswordChangedSuccessfulToLoginWithUsernameFragment(email)
    }
}
