/*
 * Wraps the code and state returned by the mobile-connect web view in directions for the
 * actionMobileConnect action, written to a new Bundle whenever the arguments are read.
 */
package com.sysabex.yaaniemail.login.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.R

/**
 * Action from the mobile-connect web view to the account selection, with the returned code and state.
 */
class MobileConnectWebViewFragmentDirections private constructor() {
    private data class ActionMobileConnect(
        val code: String,
        val state: String?
    ) : NavDirections {
        override val actionId: Int = R.id.actionMobileConnect

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("code", this.code)
                // The state may be null; putString then keeps the "state" key with a null value.
                result.putString("state", this.state)
                return result
            }
    }

    companion object {
        fun actionMobileConnect(code: String, state: String?): NavDirections = ActionMobileConnect(code, state)
    }
}
