/*
 * Rebuilds the four arguments of the recovery-info-verified screen from a navigation Bundle and
 * gives them value equality. fromBundle reads each value under the key of the same name. It
 * requires createAccountItem, verifyType and signupdata to be present and non-null, and lets
 * isOtherInfoVerified fall back to false. A caller must therefore put the three object values
 * before navigating, or the read throws. equals, hashCode and toString all use the same four
 * properties in the same order, so instances whose properties are equal compare and hash alike.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.data.models.CreateAccountItem
import com.sysabex.yaaniemail.model.SignupData
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import java.io.Serializable

class CreateAccountRecoveryInfoVerifiedFragmentArgs(
  val createAccountItem: CreateAccountItem,
  val verifyType: VerifyType,
  val signupdata: SignupData,
  val isOtherInfoVerified: Boolean,
) : NavArgs {
  /**
   * Compares the properties in declaration order and returns false at the first mismatch. The
   * identity check skips that work when both references point to the same object.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CreateAccountRecoveryInfoVerifiedFragmentArgs) return false
    if (this.createAccountItem != other.createAccountItem) return false
    if (this.verifyType != other.verifyType) return false
    if (this.signupdata != other.signupdata) return false
    if (this.isOtherInfoVerified != other.isOtherInfoVerified) return false
    return true
  }

  /**
   * Folds the four hashes with the multiplier 31, keeping it consistent with equals. For example,
   * hashes a, b, c and d give ((a*31 + b)*31 + c)*31 + d, with Int overflow wrapping around. A
   * Boolean hashes to 1231 for true and 1237 for false.
   */
  override fun hashCode(): Int {
    var result = createAccountItem.hashCode()
    result = 31 * result + (verifyType.hashCode())
    result = 31 * result + (signupdata.hashCode())
    result = 31 * result + (isOtherInfoVerified.hashCode())
    return result
  }

  override fun toString(): String {
    return "CreateAccountRecoveryInfoVerifiedArgs(createAccountItem=${this.createAccountItem}, verifyType=${this.verifyType}, signupdata=${this.signupdata}, isOtherInfoVerified=${this.isOtherInfoVerified})"
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): CreateAccountRecoveryInfoVerifiedFragmentArgs {
      // The class loader is set before any get so that app classes stored as Parcelable or
      // Serializable values can be resolved when the Bundle is unparcelled.
      bundle.classLoader = CreateAccountRecoveryInfoVerifiedFragmentArgs::class.java.classLoader
      val __createAccountItem : CreateAccountItem?
      if (bundle.containsKey("createAccountItem")) {
        // This check guards the cast below. A value of this type can only sit in a Bundle as
        // Parcelable or Serializable, so any other type stops with UnsupportedOperationException
        // before the cast.
        if (Parcelable::class.java.isAssignableFrom(CreateAccountItem::class.java) ||
            Serializable::class.java.isAssignableFrom(CreateAccountItem::class.java)) {
          __createAccountItem = bundle.get("createAccountItem") as CreateAccountItem?
        } else {
          throw UnsupportedOperationException(CreateAccountItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A key that is present but maps to null is rejected, just like a missing key, because the
        // property is declared non-null.
        if (__createAccountItem == null) {
          throw IllegalArgumentException("Argument \"createAccountItem\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"createAccountItem\" is missing and does not have an android:defaultValue")
      }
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
      val __signupdata : SignupData?
      if (bundle.containsKey("signupdata")) {
        if (Parcelable::class.java.isAssignableFrom(SignupData::class.java) ||
            Serializable::class.java.isAssignableFrom(SignupData::class.java)) {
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
      // Unlike the three object arguments, this flag is optional: a missing key yields false
      // instead of an exception.
      val __isOtherInfoVerified : Boolean
      if (bundle.containsKey("isOtherInfoVerified")) {
        __isOtherInfoVerified = bundle.getBoolean("isOtherInfoVerified")
      } else {
        __isOtherInfoVerified = false
      }
      return CreateAccountRecoveryInfoVerifiedFragmentArgs(__createAccountItem,
          __verifyType, __signupdata, __isOtherInfoVerified)
    }
  }
}
