/*
 * Builds the single way out of the not-able-to-verify screen, to username login, with an optional
 * email.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.R

public class ForgotPasswordNotAbleToVerifyFragmentDirections private constructor() {
  private data class ActionForgotPasswordNotAbleToVerifyFragmentToLoginWithUsernameFragment(
    private val email: String? = null,
  ) : NavDirections {
    public override val actionId: Int =
        R.id.action_forgotPasswordNotAbleToVerifyFragment_to_loginWithUsernameFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // "email" is always written, holding null when no email was given.
        // LoginWithUsernameFragmentArgs.fromBundle turns that back into a null email.
        result.putString("email", this.email)
        return result
      }
  }

  public companion object {
    public fun toLoginWithUsername(email: String? = null): NavDirections =
        ActionForgotPasswordNotAbleToVerifyFragmentToLoginWithUsernameFragment(email)
  }
}
