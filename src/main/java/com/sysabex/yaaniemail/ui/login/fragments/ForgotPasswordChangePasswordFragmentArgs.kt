/*
 * Holds the code and email strings for a password-change screen, both defaulting to empty strings.
 * fromBundle treats a missing key as the empty default but rejects a key that is present with a
 * null value.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

public class ForgotPasswordChangePasswordFragmentArgs(
  public val code: String = "",
  public val email: String = ""
) : NavArgs {
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other == null || other !is ForgotPasswordChangePasswordFragmentArgs) {
      return false
    }
    if (this.code != other.code) {
      return false
    }
    if (this.email != other.email) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    var result = code.hashCode()
    // code "" hashes to 0, so with an empty code the result is just email.hashCode().
    result = 31 * result + email.hashCode()
    return result
  }

  override fun toString(): String {
    return "ForgotPasswordChangePasswordFragmentArgs(code=$code, email=$email)"
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ForgotPasswordChangePasswordFragmentArgs {
      bundle.setClassLoader(ForgotPasswordChangePasswordFragmentArgs::class.java.getClassLoader())
      val __code : String?
      if (bundle.containsKey("code")) {
        __code = bundle.getString("code")
        // Because a present null is rejected, explicitly putting null behaves differently from
        // leaving the key out.
        if (__code == null) {
          throw IllegalArgumentException("Argument \"code\" is marked as non-null but was passed a null value.")
        }
      } else {
        // An absent key falls back to the default. For example, a Bundle with only "email" set to
        // "x" yields code "" and email "x".
        __code = ""
      }
      val __email : String?
      if (bundle.containsKey("email")) {
        __email = bundle.getString("email")
        if (__email == null) {
          throw IllegalArgumentException("Argument \"email\" is marked as non-null but was passed a null value.")
        }
      } else {
        __email = ""
      }
      return ForgotPasswordChangePasswordFragmentArgs(__code, __email)
    }
  }
}
