/*
 * Creates the single navigation request from the mobile-connect web view to the account selection
 * screen. It packs code and state into a new Bundle on each read of arguments.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds

public class LoginWithMobileConnectWebViewFragmentDirections private constructor() {
  /**
   * The keys "code" and "state" are the same ones FastLoginAccountListFragmentArgs.fromBundle
   * reads and requires to be non-null.
   */
  private class ActionLoginWithMobileConnectWebViewFragmentToSelectAccountFragment(
    public val code: String,
    public val state: String
  ) : NavDirections {
    public override val actionId: Int = ViewIds.action_toSelectAccountFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("code", this.code)
        result.putString("state", this.state)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      // This compares the exact class. Equality then needs both code and state to match, checked
      // in that order.
      if (other == null || other::class != this::class) {
        return false
      }
      other as ActionLoginWithMobileConnectWebViewFragmentToSelectAccountFragment
      if (this.code != other.code) {
        return false
      }
      if (this.state != other.state) {
        return false
      }
      return true
    }

    public override fun hashCode(): Int {
      var result = code.hashCode()
      // For code "a" and state "b" the hash is 31 * 97 + 98 = 3105, the same formula as
      // FastLoginAccountListFragmentArgs.
      result = 31 * result + state.hashCode()
      return result
    }

    public override fun toString(): String {
      return "ActionLoginWithMobileConnectWebViewFragmentToSelectAccountFragment(code=$code, state=$state)"
    }
  }

  public companion object {
    public fun actionToSelectAccountFragment(code: String, state: String): NavDirections =
        ActionLoginWithMobileConnectWebViewFragmentToSelectAccountFragment(code, state)
  }
}
