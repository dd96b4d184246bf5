/*
 * Offers three navigation requests from the Yaani login flow. One carries an optional email; the
 * other two are argument-free ActionOnlyNavDirections with separate action IDs.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds

public class LoginYaaniAccountDirections private constructor() {
  private class ActionLoginYaaniAccount(
    public val email: String? = null
  ) : NavDirections {
    public override val actionId: Int = ViewIds.action_loginYaaniAccount

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The email is stored even when null, so the target always finds an "email" key.
        result.putString("email", this.email)
        return result
      }

    public override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      if (other == null || other::class != this::class) {
        return false
      }
      other as ActionLoginYaaniAccount
      if (this.email != other.email) {
        return false
      }
      return true
    }

    public override fun hashCode(): Int {
      // A null email hashes to 0 through Kotlin's nullable hashCode.
      var result = email.hashCode()
      return result
    }

    public override fun toString(): String {
      return "ActionLoginYaaniAccount(email=$email)"
    }
  }

  public companion object {
    public fun actionLoginYaaniAccount(email: String? = null): NavDirections =
        ActionLoginYaaniAccount(email)

    /**
     * This uses action_toFirstDestination, a different ID from the one in FirstActionDirections,
     * so the two requests are not interchangeable.
     */
    public fun actionToFirstDestination(): NavDirections =
        ActionOnlyNavDirections(ViewIds.action_toFirstDestination)

    public fun actionToSecondDestination(): NavDirections =
        ActionOnlyNavDirections(ViewIds.action_toSecondDestination)
  }
}
