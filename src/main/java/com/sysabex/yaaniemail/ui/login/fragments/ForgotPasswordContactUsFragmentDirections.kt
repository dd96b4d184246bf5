/*
 * Builds the single navigation request from the contact-us step of password recovery to the
 * request-submitted screen, passing the entered email as a string argument.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds

public class ForgotPasswordContactUsFragmentDirections private constructor() {
  private data class ActionForgotPasswordContactUsFragmentToForgotPasswordRequestSubmittedFragment(
    public val email: String
  ) : NavDirections {
    public override val actionId: Int =
        ViewIds.action_forgotPasswordContactUsFragment_to_forgotPasswordRequestSubmittedFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // Stored under "email"; the destination has to read the same key to get it back.
        result.putString("email", this.email)
        return result
      }
  }

  /**
   * The only way to get this action, returned as NavDirections so callers never see the private
   * class.
   */
  public companion object ForgotPasswordContactUsActions {
    public fun actionToRequestSubmitted(email: String): NavDirections =
        ActionForgotPasswordContactUsFragmentToForgotPasswordRequestSubmittedFragment(email)
  }
}
