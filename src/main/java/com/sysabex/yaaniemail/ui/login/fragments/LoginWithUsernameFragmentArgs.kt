/*
 * Reads the optional email for the username login screen. A missing key and a stored null both
 * give a null email and never throw, so any sender may leave it out.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class LoginWithUsernameFragmentArgs(
  public val email: String? = null,
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): LoginWithUsernameFragmentArgs {
      bundle.setClassLoader(LoginWithUsernameFragmentArgs::class.java.classLoader)
      val __email : String?
      if (bundle.containsKey("email")) {
        __email = bundle.getString("email")
      } else {
        __email = null
      }
      return LoginWithUsernameFragmentArgs(__email)
    }
  }
}
