/*
 * Reads the single forgotPassData argument of the recovery-options screen from a navigation Bundle
 * and wraps it with value equality. fromBundle requires the key to be present and non-null and
 * throws IllegalArgumentException otherwise, so navigation here must always carry a
 * ForgotPasswordSession.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.model.ForgotPasswordSession
import java.io.Serializable

class ForgotPasswordRecoveryOptionsFragmentArgs(
  val forgotPassData: ForgotPasswordSession,
) : NavArgs {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is ForgotPasswordRecoveryOptionsFragmentArgs) return false
    if (this.forgotPassData != other.forgotPassData) return false
    return true
  }

  /**
   * With one property the hash is just the session's own hash, which matches equals comparing that
   * single value.
   */
  override fun hashCode(): Int {
    var result = forgotPassData.hashCode()
    return result
  }

  override fun toString(): String {
    return "ForgotPasswordRecoveryOptionsFragmentArgs(forgotPassData=${this.forgotPassData})"
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ForgotPasswordRecoveryOptionsFragmentArgs {
      // The class loader must be set before get so that a ForgotPasswordSession stored as
      // Parcelable or Serializable can be resolved.
      bundle.classLoader =
          ForgotPasswordRecoveryOptionsFragmentArgs::class.java.classLoader
      val __forgotPassData : ForgotPasswordSession?
      if (bundle.containsKey("forgotPassData")) {
        if (Parcelable::class.java.isAssignableFrom(ForgotPasswordSession::class.java) ||
            Serializable::class.java.isAssignableFrom(ForgotPasswordSession::class.java)) {
          __forgotPassData = bundle.get("forgotPassData") as ForgotPasswordSession?
        } else {
          throw UnsupportedOperationException(ForgotPasswordSession::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A present key holding null fails the same way as a missing key.
        if (__forgotPassData == null) {
          throw IllegalArgumentException("Argument \"forgotPassData\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"forgotPassData\" is missing and does not have an android:defaultValue")
      }
      return ForgotPasswordRecoveryOptionsFragmentArgs(__forgotPassData)
    }
  }
}
