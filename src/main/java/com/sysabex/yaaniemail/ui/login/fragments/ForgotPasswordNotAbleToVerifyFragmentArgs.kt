/*
 * Reads the one required argument of the not-able-to-verify screen from a bundle. A missing, null
 * or unstorable value becomes an exception.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.ui.login.data.NotAbleError
import java.io.Serializable

data class ForgotPasswordNotAbleToVerifyFragmentArgs(
  public val error: NotAbleError,
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): ForgotPasswordNotAbleToVerifyFragmentArgs {
      // Using this class's loader lets a parcelled or serialized NotAbleError be rebuilt when the
      // value is read.
      bundle.setClassLoader(ForgotPasswordNotAbleToVerifyFragmentArgs::class.java.classLoader)
      val __error : NotAbleError?
      if (bundle.containsKey("error")) {
        if (Parcelable::class.java.isAssignableFrom(NotAbleError::class.java) ||
            Serializable::class.java.isAssignableFrom(NotAbleError::class.java)) {
          // The cast throws ClassCastException if the key holds another type.
          __error = bundle.get("error") as NotAbleError?
        } else {
          throw UnsupportedOperationException(NotAbleError::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A present-but-null key is rejected like a missing one, because error cannot be null.
        if (__error == null) {
          throw IllegalArgumentException("Argument \"error\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"error\" is missing and does not have an android:defaultValue")
      }
      return ForgotPasswordNotAbleToVerifyFragmentArgs(__error)
    }
  }
}
