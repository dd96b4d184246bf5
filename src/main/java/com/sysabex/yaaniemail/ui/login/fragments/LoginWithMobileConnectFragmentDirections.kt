/*
 * Builds the navigation request from the mobile-connect login screen to its web view screen,
 * passing the full number as a string argument under "fullNumber".
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds

public class LoginWithMobileConnectFragmentDirections private constructor() {
  private data class ActionLoginWithMobileConnectFragmentToLoginWithMobileConnectWebViewFragment(
    public val fullNumber: String
  ) : NavDirections {
    public override val actionId: Int =
        ViewIds.action_loginWithMobileConnectFragment_to_loginWithMobileConnectWebViewFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // Written as passed, with no formatting or checks here, so the caller must supply the
        // number in the form the web view screen expects.
        result.putString("fullNumber", this.fullNumber)
        return result
      }
  }

  public companion object LoginWithMobileConnectActions {
    /**
     * The companion factory is the only way to build this action.
     */
    public fun actionToMobileConnectWebView(fullNumber: String): NavDirections =
        ActionLoginWithMobileConnectFragmentToLoginWithMobileConnectWebViewFragment(fullNumber)
  }
}
