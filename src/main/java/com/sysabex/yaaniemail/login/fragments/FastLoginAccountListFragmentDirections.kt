package com.sysabex.yaaniemail.login.fragments

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.R

/**
 * Action from the fast-login account list to adding another account.
 */
class FastLoginAccountListFragmentDirections private constructor() {
    companion object {
        fun actionOtherAccount(): NavDirections = ActionOnlyNavDirections(R.id.actionOtherAccount)
    }
}
