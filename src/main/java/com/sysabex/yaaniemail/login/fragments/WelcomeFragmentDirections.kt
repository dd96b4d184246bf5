package com.sysabex.yaaniemail.login.fragments

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.R

/**
 * Action from the welcome screen to the sign-up flow; it carries no arguments.
 */
class WelcomeFragmentDirections private constructor() {
    companion object {
        fun welcomeToCreateAccount(): NavDirections = ActionOnlyNavDirections(R.id.welcomeToCreateAccount)
    }
}
