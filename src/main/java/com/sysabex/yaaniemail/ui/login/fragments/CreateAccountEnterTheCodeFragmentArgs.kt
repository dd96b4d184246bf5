/*
 * Reads the arguments of the code-entry step of account creation back out of a Bundle. It is the
 * counterpart of what CreateAccountEnterMailCodeFragmentDirections writes under the same three
 * keys. signupdata is required, while isLastStep and createAccountItem fall back to false and
 * null.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.data.models.CreateAccountItem
import com.sysabex.yaaniemail.model.SignupData
import java.io.Serializable

public data class CreateAccountEnterTheCodeFragmentArgs(
  public val signupdata: SignupData,
  public val isLastStep: Boolean,
  public val createAccountItem: CreateAccountItem?
) : NavArgs {
  public companion object {
    @JvmStatic
    @SuppressWarnings("CheckResult")
    public fun fromBundle(bundle: Bundle): CreateAccountEnterTheCodeFragmentArgs {
      // Set before any get, so app-defined Parcelable classes can be found when the values are
      // unmarshalled.
      bundle.setClassLoader(CreateAccountEnterTheCodeFragmentArgs::class.java.getClassLoader())
      val __signupData : SignupData?
      if (bundle.containsKey("signupdata")) {
        // This is the same class-level check the writer uses. The cast below throws
        // ClassCastException if the key holds a value of another type.
        if (Parcelable::class.java.isAssignableFrom(SignupData::class.java) ||
            Serializable::class.java.isAssignableFrom(SignupData::class.java)) {
          __signupData = bundle.get("signupdata") as SignupData?
        } else {
          throw UnsupportedOperationException(SignupData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but mapped to null is rejected just like a missing key, since the
        // property is non-null.
        if (__signupData == null) {
          throw IllegalArgumentException("Argument \"signupdata\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"signupdata\" is missing and does not have an android:defaultValue")
      }
      val __isLastStep : Boolean
      // A missing key gives false, matching the factory default on the writing side.
      if (bundle.containsKey("isLastStep")) {
        __isLastStep = bundle.getBoolean("isLastStep")
      } else {
        __isLastStep = false
      }
      val __createAccountItem : CreateAccountItem?
      if (bundle.containsKey("createAccountItem")) {
        if (Parcelable::class.java.isAssignableFrom(CreateAccountItem::class.java) ||
            Serializable::class.java.isAssignableFrom(CreateAccountItem::class.java)) {
          __createAccountItem = bundle.get("createAccountItem") as CreateAccountItem?
        } else {
          throw UnsupportedOperationException(CreateAccountItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
      } else {
        __createAccountItem = null
      }
      return CreateAccountEnterTheCodeFragmentArgs(__signupData, __isLastStep, __createAccountItem)
    }
  }
}
