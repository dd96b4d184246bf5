/*
 * Supplies the navigation actions from the change-password step of password recovery. Four of them
 * carry no arguments and only wrap a ViewIds action id in ActionOnlyNavDirections. The
 * not-able-to-verify action carries a NotAbleError. That error is packed into a new Bundle under
 * the key "error" each time arguments is read.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.ui.login.data.NotAbleError
import java.io.Serializable

class ForgotPasswordChangePasswordDirections {

    /**
     * This class is private, so callers reach it only through actionToNotAbleError. Because it is
     * a data class, two instances holding equal errors compare equal.
     */
    private data class ActionForgotPasswordChangePasswordFragmentToForgotPasswordNotAbleToVerifyFragment(private val error: NotAbleError) : NavDirections {

        override val actionId = ViewIds.actionForgotPasswordChangePasswordFragmentToForgotPasswordNotAbleToVerifyFragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is checked before Serializable, so a type that implements both is
                // stored with putParcelable. The destination must read the value back under the
                // same "error" key.
                if (Parcelable::class.java.isAssignableFrom(NotAbleError::class.java)) {
                    result.putParcelable("error", error as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(NotAbleError::class.java)) {
                    result.putSerializable("error", error as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        "${NotAbleError::class.java.name} must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                return result
            }
    }

    companion object {

        fun actionToRetry(): NavDirections = ActionOnlyNavDirections(ViewIds.actionForgotPasswordChangePasswordToRetry)

        fun actionToContactSupport(): NavDirections = ActionOnlyNavDirections(ViewIds.actionForgotPasswordChangePasswordToContactSupport)

        fun toLoading(): NavDirections = ActionOnlyNavDirections(ViewIds.actionForgotPasswordChangePasswordToLinkExpired)

        fun toLoginScreen(): NavDirections = ActionOnlyNavDirections(ViewIds.actionForgotPasswordChangePasswordToChangedSuccessful)

        fun actionToNotAbleError(error: NotAbleError): NavDirections = ActionForgotPasswordChangePasswordFragmentToForgotPasswordNotAbleToVerifyFragment(error)
    }
}
