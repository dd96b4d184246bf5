/*
 * Builds navigation requests out of the code-entry step of password recovery. On success, the code
 * and email go to the change-password screen as plain strings. On failure, a NotAbleError goes to
 * the not-able-to-verify screen. Each private data class holds its action id and builds a new
 * Bundle whenever arguments is read, and callers reach these classes only through the companion.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.ui.login.data.NotAbleError
import java.io.Serializable

public class ForgotPasswordEnterCodeFragmentDirections private constructor() {
  private data class ActionForgotPasswordEnterCodeFragmentToForgotPasswordChangePasswordFragment(
    public val code: String = "",
    public val email: String = ""
  ) : NavDirections {
    public override val actionId: Int =
        ViewIds.action_forgotPasswordEnterCodeFragment_to_forgotPasswordChangePasswordFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // Both strings are always written together, so the change-password screen gets code and
        // email under these exact keys.
        result.putString("code", this.code)
        result.putString("email", this.email)
        return result
      }
  }

  private data class ActionForgotPasswordEnterCodeFragmentToForgotPasswordNotAbleToVerifyFragment(
    public val error: NotAbleError
  ) : NavDirections {
    public override val actionId: Int =
        ViewIds.action_forgotPasswordEnterCodeFragment_to_forgotPasswordNotAbleToVerifyFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // Parcelable is tried first, then Serializable, and an enum passes the second test. If
        // NotAbleError is neither, reading arguments throws instead of navigating.
        if (Parcelable::class.java.isAssignableFrom(NotAbleError::class.java)) {
          result.putParcelable("error", this.error as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(NotAbleError::class.java)) {
          result.putSerializable("error", this.error as Serializable)
        } else {
          throw UnsupportedOperationException(NotAbleError::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object ForgotPasswordEnterCodeActions {
    /**
     * Both values are required here, so the empty-string defaults on the data class are never used
     * by this path.
     */
    public fun actionToChangePassword(code: String, email: String): NavDirections =
        ActionForgotPasswordEnterCodeFragmentToForgotPasswordChangePasswordFragment(code, email)

    public fun actionToNotAbleToVerify(error: NotAbleError): NavDirections =
        ActionForgotPasswordEnterCodeFragmentToForgotPasswordNotAbleToVerifyFragment(error)
  }
}
