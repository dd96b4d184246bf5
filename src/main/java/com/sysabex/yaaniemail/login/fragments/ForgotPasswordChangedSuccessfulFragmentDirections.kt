package com.sysabex.yaaniemail.login.fragments

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.R

/**
 * Action from the "password changed" screen back to the username login.
 */
class ForgotPasswordChangedSuccessfulFragmentDirections private constructor() {
    companion object {
        fun actionToLogin(): NavDirections = ActionOnlyNavDirections(R.id.actionForgotPasswordChangedSuccessfulToLogin)
    }
}
