package com.sysabex.yaaniemail.login.fragments

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.R

/**
 * Action from the code-verify error page back to the start of sign-up.
 */
class CreateAccountCodeVerifyDirections private constructor() {
    companion object {
        fun toMainPage(): NavDirections = ActionOnlyNavDirections(R.id.toCreateAccountMainPage)
    }
}
