/*
 * Provides one navigation action from the request-submitted screen back to username login,
 * optionally carrying an email.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds

class ForgotPasswordRequestSubmittedFragmentDirections private constructor() {
  private data class ActionForgotPasswordRequestSubmittedFragmentToLoginWithUsernameFragment(
    public val email: String? = null,
  ) : NavDirections {
    public override val actionId: Int =
        ViewIds.toLoginWithUsernameFromForgotPasswordAction

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // A null email is still written, so the key exists in the bundle but holds null.
        result.putString("email", this.email)
        return result
      }
  }

  public companion object {
    public fun toLoginWithUsername(email: String? = null): NavDirections =
        ActionForgotPasswordRequestSubmittedFragmentToLoginWithUsernameFragment(email)
  }
}
