/*
 * Wraps the required fullNumber string for a web-view login screen and restores it from a Bundle.
 * It throws IllegalArgumentException when the key is absent or holds null.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

class LoginMobileConnectWebViewFragmentArgs(
  public val fullNumber: String
) : NavArgs {
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other == null || other !is LoginMobileConnectWebViewFragmentArgs) {
      return false
    }
    if (this.fullNumber != other.fullNumber) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    var result = fullNumber.hashCode()
    return result
  }

  override fun toString(): String {
    return "LoginMobileConnectWebViewFragmentArgs(fullNumber=$fullNumber)"
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): LoginMobileConnectWebViewFragmentArgs {
      bundle.setClassLoader(LoginMobileConnectWebViewFragmentArgs::class.java.getClassLoader())
      val __fullNumber : String?
      if (bundle.containsKey("fullNumber")) {
        // Only null is rejected, so an empty string passes and becomes fullNumber as is.
        __fullNumber = bundle.getString("fullNumber")
        if (__fullNumber == null) {
          throw IllegalArgumentException("Argument \"fullNumber\" is marked as non-null but was passed a null value.")
        }
      } else {
        // No default is declared, so whoever navigates here must always put "fullNumber" into the
        // Bundle.
        throw IllegalArgumentException("Required argument \"fullNumber\" is missing and does not have an android:defaultValue")
      }
      return LoginMobileConnectWebViewFragmentArgs(__fullNumber)
    }
  }
}
