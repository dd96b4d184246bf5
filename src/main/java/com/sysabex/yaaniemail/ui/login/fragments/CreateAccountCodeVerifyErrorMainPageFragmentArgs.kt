/*
 * Holds the one required VerifyType argument of a screen and rebuilds it from the Bundle passed
 * in. fromBundle validates the input and throws instead of returning a partial object when the key
 * is missing or holds null.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import java.io.Serializable

public class CreateAccountCodeVerifyErrorMainPageFragmentArgs(
  public val verifyType: VerifyType
) : NavArgs {
  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }
    if (other == null || other !is CreateAccountCodeVerifyErrorMainPageFragmentArgs) {
      return false
    }
    if (this.verifyType != other.verifyType) {
      return false
    }
    return true
  }

  override fun hashCode(): Int {
    var result = verifyType.hashCode()
    return result
  }

  override fun toString(): String {
    return "CreateAccountCodeVerifyErrorMainPageFragmentArgs(verifyType=$verifyType)"
  }

  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): CreateAccountCodeVerifyErrorMainPageFragmentArgs {
      // Setting the class loader lets Parcelable or Serializable values of app classes be
      // unmarshalled from the Bundle.
      bundle.setClassLoader(CreateAccountCodeVerifyErrorMainPageFragmentArgs::class.java.getClassLoader())
      val __verifyType : VerifyType?
      if (bundle.containsKey("verifyType")) {
        // The test is on the class, not on the stored value, so the outcome is the same for every
        // call.
        if (Parcelable::class.java.isAssignableFrom(VerifyType::class.java) ||
            Serializable::class.java.isAssignableFrom(VerifyType::class.java)) {
          // If the stored value has another type, this cast throws ClassCastException.
          __verifyType = bundle.get("verifyType") as VerifyType?
        } else {
          throw UnsupportedOperationException(VerifyType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__verifyType == null) {
          throw IllegalArgumentException("Argument \"verifyType\" is marked as non-null but was passed a null value.")
        }
      } else {
        // There is no default, so a missing key is an error. A present key holding null fails
        // above with a different message.
        throw IllegalArgumentException("Required argument \"verifyType\" is missing and does not have an android:defaultValue")
      }
      return CreateAccountCodeVerifyErrorMainPageFragmentArgs(__verifyType)
    }
  }
}
