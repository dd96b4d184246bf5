/*
 * Rebuilds the mail-code screen's five arguments from a Bundle, checking each key in field order
 * and throwing IllegalArgumentException at the first problem. recoveryEmail and phoneNumber must
 * be present and non-null. phoneCode and phoneWithoutCode must be present but may hold null. Only
 * isLastStep may be missing, and it then falls back to false.
 */
package com.sysabex.yaaniemail.ui.reminderservice.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

data class ReminderServiceEnterMailCodeFragmentArgs(
  val recoveryEmail: String,
  val phoneNumber: String,
  val phoneCode: String?,
  val phoneWithoutCode: String?,
  val isLastStep: Boolean
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): ReminderServiceEnterMailCodeFragmentArgs {
      // Sets the Bundle's class loader to this class's loader before any value is read from it.
      bundle.classLoader = ReminderServiceEnterMailCodeFragmentArgs::class.java.classLoader
      // Checks run in field order, so if both recoveryEmail and phoneNumber are missing, the
      // exception names recoveryEmail.
      val __recoveryEmail : String?
      if (bundle.containsKey("recoveryEmail")) {
        __recoveryEmail = bundle.getString("recoveryEmail")
        if (__recoveryEmail == null) {
          throw IllegalArgumentException("Argument \"recoveryEmail\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"recoveryEmail\" is missing and does not have an android:defaultValue")
      }
      val __phoneNumber : String?
      if (bundle.containsKey("phoneNumber")) {
        __phoneNumber = bundle.getString("phoneNumber")
        if (__phoneNumber == null) {
          throw IllegalArgumentException("Argument \"phoneNumber\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"phoneNumber\" is missing and does not have an android:defaultValue")
      }
      // The key is required but a stored null is accepted. This fits the direction classes, which
      // always write this key, even when the value is null.
      val __phoneCode : String?
      if (bundle.containsKey("phoneCode")) {
        __phoneCode = bundle.getString("phoneCode")
      } else {
        throw IllegalArgumentException("Required argument \"phoneCode\" is missing and does not have an android:defaultValue")
      }
      val __phoneWithoutCode : String?
      if (bundle.containsKey("phoneWithoutCode")) {
        __phoneWithoutCode = bundle.getString("phoneWithoutCode")
      } else {
        throw IllegalArgumentException("Required argument \"phoneWithoutCode\" is missing and does not have an android:defaultValue")
      }
      // Example: a Bundle without an isLastStep key yields false, and one holding isLastStep=true
      // yields true.
      val __isLastStep : Boolean
      if (bundle.containsKey("isLastStep")) {
        __isLastStep = bundle.getBoolean("isLastStep")
      } else {
        __isLastStep = false
      }
      return ReminderServiceEnterMailCodeFragmentArgs(__recoveryEmail, __phoneNumber, __phoneCode,
          __phoneWithoutCode, __isLastStep)
    }
  }
}
