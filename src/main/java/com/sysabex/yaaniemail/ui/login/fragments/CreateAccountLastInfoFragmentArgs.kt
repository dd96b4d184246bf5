/*
 * Reads the two required values, createAccountItem and verifyType, out of a navigation Bundle into
 * a NavArgs data class. fromBundle handles each key in turn: it checks the key is present, that
 * the declared type is Parcelable or Serializable, and that the stored value is non-null. It
 * throws on the first failure, and builds the object only when both keys pass.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.data.models.CreateAccountItem
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import java.io.Serializable

public data class CreateAccountLastInfoFragmentArgs(
  public val createAccountItem: CreateAccountItem,
  public val verifyType: VerifyType
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): CreateAccountLastInfoFragmentArgs {
      // The Bundle needs the app's class loader to recreate app-defined Parcelable classes when it
      // unparcels; without it, reading custom types can fail.
      bundle.setClassLoader(CreateAccountLastInfoFragmentArgs::class.java.getClassLoader())
      val __createAccountItem : CreateAccountItem?
      if (bundle.containsKey("createAccountItem")) {
        if (Parcelable::class.java.isAssignableFrom(CreateAccountItem::class.java) ||
            Serializable::class.java.isAssignableFrom(CreateAccountItem::class.java)) {
          // bundle.get returns whatever is stored under the key, so a value of some other type
          // fails with ClassCastException at this cast.
          __createAccountItem = bundle.get("createAccountItem") as CreateAccountItem?
        } else {
          throw UnsupportedOperationException(CreateAccountItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but holds null, as putParcelable(key, null) would leave it, is
        // rejected because the field is non-null.
        if (__createAccountItem == null) {
          throw IllegalArgumentException("Argument \"createAccountItem\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"createAccountItem\" is missing and does not have an android:defaultValue")
      }
      // Checked only after createAccountItem has succeeded, so a Bundle missing both keys throws
      // the createAccountItem message, not this one.
      val __verifyType : VerifyType?
      if (bundle.containsKey("verifyType")) {
        if (Parcelable::class.java.isAssignableFrom(VerifyType::class.java) ||
            Serializable::class.java.isAssignableFrom(VerifyType::class.java)) {
          __verifyType = bundle.get("verifyType") as VerifyType?
        } else {
          throw UnsupportedOperationException(VerifyType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__verifyType == null) {
          throw IllegalArgumentException("Argument \"verifyType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"verifyType\" is missing and does not have an android:defaultValue")
      }
      return CreateAccountLastInfoFragmentArgs(__createAccountItem, __verifyType)
    }
  }
}
