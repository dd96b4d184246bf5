/*
 * Creates the navigation requests that leave the forgot-password screen, toward the contact-us,
 * not-able-to-verify and recovery-options destinations. Each companion factory wraps one value in
 * a private NavDirections data class. When the NavController reads that object, actionId comes
 * from ViewIds, and arguments builds a new Bundle holding the value under a fixed key. Custom
 * types are stored as Parcelable or Serializable depending on what their class implements, and
 * reading arguments throws if the class implements neither.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.model.ForgotPasswordSession
import com.sysabex.yaaniemail.ui.login.data.NotAbleError
import java.io.Serializable

/**
 * The private constructor means the class is never instantiated; only the companion factories are
 * used.
 */
class ForgotPasswordFragmentDirections private constructor() {
  private data class ActionForgotPasswordFragmentToForgotPasswordContactUsFragment(
    public val email: String
  ) : NavDirections {
    public override val actionId: Int =
        ViewIds.actionForgotPasswordFragmentToForgotPasswordContactUsFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // A String needs no type test; the receiving side has to read the same "email" key.
        result.putString("email", this.email)
        return result
      }
  }

  private data class ActionForgotPasswordFragmentToForgotPasswordNotAbleToVerifyFragment(
    public val error: NotAbleError
  ) : NavDirections {
    public override val actionId: Int =
        ViewIds.actionForgotPasswordFragmentToForgotPasswordNotAbleToVerifyFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // The branch depends only on the NotAbleError class, so it is the same for every error
        // value.
        if (Parcelable::class.java.isAssignableFrom(NotAbleError::class.java)) {
          result.putParcelable("error", this.error as Parcelable)
        } else if(Serializable::class.java.isAssignableFrom(NotAbleError::class.java)) {
          result.putSerializable("error", this.error as Serializable)
        } else {
          // Thrown when arguments is read during navigation, not when
          // actionToForgotPasswordNotAbleToVerify is called.
          throw UnsupportedOperationException(NotAbleError::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionForgotPasswordFragmentToForgotPasswordRecoveryOptionsFragment(
    public val forgotPassData: ForgotPasswordSession
  ) : NavDirections {
    public override val actionId: Int =
        ViewIds.actionForgotPasswordFragmentToForgotPasswordRecoveryOptionsFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // Stored under "forgotPassData", the parameter name, which is the key the destination must
        // use to read it back.
        if (Parcelable::class.java.isAssignableFrom(ForgotPasswordSession::class.java)) {
          result.putParcelable("forgotPassData", this.forgotPassData as Parcelable)
        } else if(Serializable::class.java.isAssignableFrom(ForgotPasswordSession::class.java)) {
          result.putSerializable("forgotPassData", this.forgotPassData as Serializable)
        } else {
          throw UnsupportedOperationException(ForgotPasswordSession::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    public fun actionToForgotPasswordContactUs(email: String): NavDirections =
        ActionForgotPasswordFragmentToForgotPasswordContactUsFragment(email)

    /**
     * Wraps the error without checking it; the type test happens later, in the arguments getter.
     */
    public fun actionToForgotPasswordNotAbleToVerify(error: NotAbleError): NavDirections =
        ActionForgotPasswordFragmentToForgotPasswordNotAbleToVerifyFragment(error)

    /**
     * Returns the direction to the recovery-options destination with the session as its only
     * argument.
     */
    public fun actionToForgotPasswordRecoveryOptions(forgotPassData: ForgotPasswordSession):
        NavDirections = ActionForgotPasswordFragmentToForgotPasswordRecoveryOptionsFragment(forgotPassData)
  }
}
