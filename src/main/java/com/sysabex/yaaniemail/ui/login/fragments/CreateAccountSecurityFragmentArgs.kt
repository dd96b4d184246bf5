/*
 * Rebuilds the one required signupdata argument from a navigation Bundle. A caller gets a non-null
 * SignupData or an exception: IllegalArgumentException for a missing key or a null value, and
 * UnsupportedOperationException for a type that a Bundle cannot hold.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.model.SignupData
import java.io.Serializable

public data class CreateAccountSecurityFragmentArgs(
  public val signupdata: SignupData,
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): CreateAccountSecurityFragmentArgs {
      // The class loader is set before reading so that a Parcelable SignupData can be unmarshalled
      // with this app's classes.
      bundle.setClassLoader(CreateAccountSecurityFragmentArgs::class.java.classLoader)
      val __signupdata : SignupData?
      if (bundle.containsKey("signupdata")) {
        if (Parcelable::class.java.isAssignableFrom(SignupData::class.java) ||
            Serializable::class.java.isAssignableFrom(SignupData::class.java)) {
          // If some other class is stored under this key, this cast throws ClassCastException.
          __signupdata = bundle.get("signupdata") as SignupData?
        } else {
          throw UnsupportedOperationException(SignupData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__signupdata == null) {
          throw IllegalArgumentException("Argument \"signupdata\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"signupdata\" is missing and does not have an android:defaultValue")
      }
      return CreateAccountSecurityFragmentArgs(__signupdata)
    }
  }
}
