/*
 * Provides the directions for the forgot-password change screen. The link-expired and check-mail
 * actions carry no arguments and use ActionOnlyNavDirections with an empty Bundle. The soft-error
 * action wraps its NotAbleError in a private data class. That class writes the error into a new
 * Bundle under "error" each time the arguments are read.
 */
package com.sysabex.yaaniemail.login.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.login.data.NotAbleError
import java.io.Serializable

/**
 * Actions of the forgot-password change screen: link expired, the not-able-to-verify page with the
 * error, and the check-your-mail page.
 */
class LoginNavDirections private constructor() {
    private data class ActionSoftErrorLink(
        val error: NotAbleError
    ) : NavDirections {
        override val actionId: Int = R.id.actionSoftErrorLink

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is tested before Serializable, so the error is stored through
                // whichever interface it implements, with Parcelable winning if it has both; an
                // enum falls to the Serializable branch.
                if (Parcelable::class.java.isAssignableFrom(NotAbleError::class.java)) {
                    result.putParcelable("error", this.error as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(NotAbleError::class.java)) {
                    result.putSerializable("error", this.error as Serializable)
                } else {
                    throw UnsupportedOperationException(NotAbleError::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun actionLinkExpired(): NavDirections = ActionOnlyNavDirections(R.id.actionLinkExpired)
        fun actionSoftErrorLink(error: NotAbleError): NavDirections = ActionSoftErrorLink(error)
        fun actionEmailCheckToCheckMail(): NavDirections = ActionOnlyNavDirections(R.id.actionEmailCheckToCheckMail)
    }
}
