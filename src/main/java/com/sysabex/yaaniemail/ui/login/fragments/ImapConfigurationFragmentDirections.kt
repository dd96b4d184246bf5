/*
 * Provides one navigation action from the IMAP configuration screen to username login, with an
 * email that defaults to null.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds

class ImapConfigurationFragmentDirections private constructor() {
  private data class ActionImapConfigurationFragmentToLoginWithUsernameFragment(
    public val email: String? = null,
  ) : NavDirections {
    public override val actionId: Int =
        ViewIds.toLoginWithUsernameFromImapAction

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // When email is null, the key is still present in the bundle, mapped to null.
        result.putString("email", this.email)
        return result
      }
  }

  public companion object {
    public fun toLoginWithUsername(email: String? = null): NavDirections =
        ActionImapConfigurationFragmentToLoginWithUsernameFragment(email)
  }
}
