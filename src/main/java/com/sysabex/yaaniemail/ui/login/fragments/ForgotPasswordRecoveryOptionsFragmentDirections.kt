/*
 * Builds the four navigation actions that leave the password recovery options screen, each pairing
 * a ViewIds action id with a Bundle of its arguments. The link-sent screen gets two email strings,
 * and the not-able-to-verify screen gets an error value. Contact-us gets one email, and code entry
 * gets an email plus a number string. Each Bundle is rebuilt on every read of arguments from the
 * fields given to the companion factories.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.ui.login.data.NotAbleError
import java.io.Serializable

class ForgotPasswordRecoveryOptionsFragmentDirections private constructor() {
  private data class ActionForgotPasswordRecoveryOptionsFragmentToForgotPasswordLinkIsSentFragment(
    public val email: String,
    public val otherEmail: String,
  ) : NavDirections {
    public override val actionId: Int =
        ViewIds.forgotPasswordLinkIsSentAction

    /**
     * Both strings are stored as given, and the non-null parameter types keep null out of both
     * keys.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("email", this.email)
        result.putString("otherEmail", this.otherEmail)
        return result
      }
  }

  private data class ActionForgotPasswordRecoveryOptionsFragmentToForgotPasswordNotAbleToVerifyFragment(
    public val error: NotAbleError,
  ) : NavDirections {
    public override val actionId: Int =
        ViewIds.forgotPasswordNotAbleToVerifyAction

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // error is required, so a NotAbleError that is neither Parcelable nor Serializable throws
        // UnsupportedOperationException when arguments is read. If it implements both, Parcelable
        // wins.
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

  private data class ActionForgotPasswordRecoveryOptionsFragmentToForgotPasswordContactUsFragment(
    public val email: String,
  ) : NavDirections {
    public override val actionId: Int =
        ViewIds.forgotPasswordContactUsAction

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("email", this.email)
        return result
      }
  }

  private data class ActionForgotPasswordRecoveryOptionsFragmentToForgotPasswordEnterCodeFragment(
    public val email: String,
    public val number: String,
  ) : NavDirections {
    public override val actionId: Int =
        ViewIds.forgotPasswordEnterCodeAction

    /**
     * number is passed as a String, so any formatting the caller applies stays in the bundle as
     * is.
     */
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("email", this.email)
        result.putString("number", this.number)
        return result
      }
  }

  /**
   * Each factory takes exactly the arguments its action stores and returns the action as plain
   * NavDirections.
   */
  public companion object {
    public fun toForgotPasswordLinkIsSent(email: String, otherEmail: String): NavDirections =
        ActionForgotPasswordRecoveryOptionsFragmentToForgotPasswordLinkIsSentFragment(email, otherEmail)

    public fun toForgotPasswordNotAbleToVerify(error: NotAbleError): NavDirections =
        ActionForgotPasswordRecoveryOptionsFragmentToForgotPasswordNotAbleToVerifyFragment(error)

    public fun toForgotPasswordContactUs(email: String): NavDirections =
        ActionForgotPasswordRecoveryOptionsFragmentToForgotPasswordContactUsFragment(email)

    public fun toForgotPasswordEnterCode(email: String, number: String): NavDirections =
        ActionForgotPasswordRecoveryOptionsFragmentToForgotPasswordEnterCodeFragment(email, number)
  }
}
