/*
 * Builds the single navigation request from the expired-link screen to the username login screen,
 * carrying an optional email.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds

class ForgotPasswordLinkExpiredFragmentDirections private constructor() {
  private data class ActionForgotPasswordLinkExpiredFragmentToLoginWithUsernameFragment(
    public val email: String? = null
  ) : NavDirections {
    public override val actionId: Int =
        ViewIds.actionForgotPasswordLinkExpiredFragmentToLoginWithUsernameFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // A null email is still written, so the Bundle contains an "email" key holding null rather
        // than lacking the key.
        result.putString("email", this.email)
        return result
      }
  }

  public companion object {
    /**
     * Calling it with no argument gives email = null.
     */
    public fun actionToLoginWithUsername(email: String? = null): NavDirections =
        ActionForgotPasswordLinkExpiredFragmentToLoginWithUsernameFragment(email)
  }
}
