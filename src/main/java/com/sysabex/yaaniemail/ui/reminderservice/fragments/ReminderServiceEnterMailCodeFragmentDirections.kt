/*
 * Builds the three navigation actions out of the mail-code reminder screen: on to phone code
 * entry, to the info-verified screen, or to the not-able-info screen. Each companion factory wraps
 * its values in a private data class whose arguments getter writes a new Bundle on each read. The
 * two actions that carry a VerifyType pick between putParcelable and putSerializable by checking
 * which interface VerifyType implements. They throw UnsupportedOperationException if it implements
 * neither.
 */
package com.sysabex.yaaniemail.ui.reminderservice.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import java.io.Serializable

class ReminderServiceEnterMailCodeFragmentDirections private constructor() {
  /**
   * isLastStep defaults to false, the same as the factory default, so a caller that leaves it out
   * sends false to the phone code screen.
   */
  private data class ActionReminderServiceEnterMailCodeFragmentToReminderServiceEnterCodeFragment(
    val phoneNumber: String,
    val recoveryEmail: String,
    val phoneCode: String?,
    val phoneWithoutCode: String?,
    val isLastStep: Boolean = false
  ) : NavDirections {
    override val actionId: Int =
        ViewIds.actionReminderServiceEnterMailCodeFragmentToReminderServiceEnterCodeFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("phoneNumber", this.phoneNumber)
        result.putString("recoveryEmail", this.recoveryEmail)
        result.putString("phoneCode", this.phoneCode)
        result.putString("phoneWithoutCode", this.phoneWithoutCode)
        result.putBoolean("isLastStep", this.isLastStep)
        return result
      }
  }

  /**
   * This action stores its flag under the key islastStep with a lowercase l, unlike the isLastStep
   * key used by the other actions. The receiving side has to read that exact spelling.
   */
  private data class ActionReminderServiceEnterMailCodeFragmentToReminderServiceInfoVerifiedFragment(
    val recoveryEmail: String,
    val phoneNumber: String,
    val verifyType: VerifyType,
    val islastStep: Boolean,
    val phoneCode: String?,
    val phoneWithoutCode: String?
  ) : NavDirections {
    override val actionId: Int =
        ViewIds.actionReminderServiceEnterMailCodeFragmentToReminderServiceInfoVerifiedFragment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("recoveryEmail", this.recoveryEmail)
        result.putString("phoneNumber", this.phoneNumber)
        // The test is made on the class, not on the value, so the same branch runs on every call.
        // Parcelable is chosen first if VerifyType implements both interfaces.
        if (Parcelable::class.java.isAssignableFrom(VerifyType::class.java)) {
          result.putParcelable("verifyType", this.verifyType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(VerifyType::class.java)) {
          result.putSerializable("verifyType", this.verifyType as Serializable)
        } else {
          throw UnsupportedOperationException(VerifyType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The key string follows the field name islastStep as written.
        result.putBoolean("islastStep", this.islastStep)
        result.putString("phoneCode", this.phoneCode)
        result.putString("phoneWithoutCode", this.phoneWithoutCode)
        return result
      }
  }

  /**
   * Carries only the VerifyType, so no phone, email or step values reach the not-able-info screen.
   */
  private data class ActionReminderServiceEnterMailCodeFragmentToReminderServiceNotAbleInfoFragment(
    val verifyType: VerifyType
  ) : NavDirections {
    override val actionId: Int =
        ViewIds.actionReminderServiceEnterMailCodeFragmentToReminderServiceNotAbleInfoFragment

    /**
     * Uses the same Parcelable-then-Serializable choice as the info-verified action, with the same
     * exception when neither applies.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(VerifyType::class.java)) {
          result.putParcelable("verifyType", this.verifyType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(VerifyType::class.java)) {
          result.putSerializable("verifyType", this.verifyType as Serializable)
        } else {
          throw UnsupportedOperationException(VerifyType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  companion object {
    /**
     * Leaving out isLastStep sends false.
     */
    fun actionToEnterCode(
      phoneNumber: String,
      recoveryEmail: String,
      phoneCode: String?,
      phoneWithoutCode: String?,
      isLastStep: Boolean = false
    ): NavDirections = ActionReminderServiceEnterMailCodeFragmentToReminderServiceEnterCodeFragment(
        phoneNumber, recoveryEmail, phoneCode, phoneWithoutCode, isLastStep)

    /**
     * Takes islastStep before the two nullable phone parts, an order that differs from the other
     * factories. Positional calls must follow this order.
     */
    fun actionToInfoVerified(
      recoveryEmail: String,
      phoneNumber: String,
      verifyType: VerifyType,
      islastStep: Boolean,
      phoneCode: String?,
      phoneWithoutCode: String?
    ): NavDirections =
        ActionReminderServiceEnterMailCodeFragmentToReminderServiceInfoVerifiedFragment(
            recoveryEmail, phoneNumber, verifyType, islastStep, phoneCode, phoneWithoutCode)

    fun actionToNotAbleInfo(verifyType: VerifyType): NavDirections =
        ActionReminderServiceEnterMailCodeFragmentToReminderServiceNotAbleInfoFragment(verifyType)
  }
}
