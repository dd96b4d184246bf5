/*
 * Turns the bundle given to the OTP login screen back into five typed values, all of them
 * required. The keys are checked in order, and the first one that is missing or null throws
 * IllegalArgumentException, so a sender must supply every key. Both loginSource and loginType must
 * also be Parcelable or Serializable types.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.sysabex.yaaniemail.ui.login.enums.LoginType
import com.sysabex.yaaniemail.ui.login.enums.TwoFactorSource
import java.io.Serializable

data class LoginWithOtpFragmentArgs(
  public val twofactortimout: Int,
  public val twofactorcode: String,
  public val accountId: String,
  public val loginSource: TwoFactorSource,
  public val loginType: LoginType,
) : NavArgs {
  public companion object {
    @JvmStatic
    public fun fromBundle(bundle: Bundle): LoginWithOtpFragmentArgs {
      // This is set before any value is read, so a parcelled or serialized TwoFactorSource or
      // LoginType can be loaded with this class's loader.
      bundle.setClassLoader(LoginWithOtpFragmentArgs::class.java.classLoader)
      val __twofactortimout : Int
      // Only presence is checked here. An Int cannot be null, and an entry of another type comes
      // back from getInt as 0 rather than throwing.
      if (bundle.containsKey("twofactortimout")) {
        __twofactortimout = bundle.getInt("twofactortimout")
      } else {
        throw IllegalArgumentException("Required argument \"twofactortimout\" is missing and does not have an android:defaultValue")
      }
      val __twofactorcode : String?
      if (bundle.containsKey("twofactorcode")) {
        __twofactorcode = bundle.getString("twofactorcode")
        // getString returns null both for a stored null and for a non-String value, so this check
        // catches a key that exists but yields no string.
        if (__twofactorcode == null) {
          throw IllegalArgumentException("Argument \"twofactorcode\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"twofactorcode\" is missing and does not have an android:defaultValue")
      }
      val __accountId : String?
      if (bundle.containsKey("accountId")) {
        __accountId = bundle.getString("accountId")
        if (__accountId == null) {
          throw IllegalArgumentException("Argument \"accountId\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"accountId\" is missing and does not have an android:defaultValue")
      }
      val __loginSource : TwoFactorSource?
      if (bundle.containsKey("loginSource")) {
        if (Parcelable::class.java.isAssignableFrom(TwoFactorSource::class.java) ||
            Serializable::class.java.isAssignableFrom(TwoFactorSource::class.java)) {
          // bundle.get returns the raw object, and the cast throws ClassCastException if
          // "loginSource" holds a value of another type.
          __loginSource = bundle.get("loginSource") as TwoFactorSource?
        } else {
          throw UnsupportedOperationException(TwoFactorSource::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__loginSource == null) {
          throw IllegalArgumentException("Argument \"loginSource\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"loginSource\" is missing and does not have an android:defaultValue")
      }
      val __loginType : LoginType?
      if (bundle.containsKey("loginType")) {
        if (Parcelable::class.java.isAssignableFrom(LoginType::class.java) ||
            Serializable::class.java.isAssignableFrom(LoginType::class.java)) {
          __loginType = bundle.get("loginType") as LoginType?
        } else {
          throw UnsupportedOperationException(LoginType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__loginType == null) {
          throw IllegalArgumentException("Argument \"loginType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"loginType\" is missing and does not have an android:defaultValue")
      }
      // Example: {twofactortimout=60, twofactorcode="x", accountId="a", loginSource=s,
      // loginType=t} yields args holding exactly those values. Leaving out "accountId" throws at
      // the third check, even if the later keys are fine.
      return LoginWithOtpFragmentArgs(__twofactortimout, __twofactorcode, __accountId, __loginSource,
          __loginType)
    }
  }
}
