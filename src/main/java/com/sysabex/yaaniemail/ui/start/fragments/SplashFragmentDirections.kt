/*
 * Builds the argument-free NavDirections that the splash fragment uses to navigate, based on the
 * ViewIds.actionSplashToHome action.
 */
package com.sysabex.yaaniemail.ui.start.fragments

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds

class SplashFragmentDirections private constructor() {
    companion object {
        fun actionSplashToHome(): NavDirections {
            return ActionOnlyNavDirections(ViewIds.actionSplashToHome)
        }
    }
}
