/*
 * Builds the two navigation actions from the reminder info screen, to phone code entry and to mail
 * code entry. Each carries the phone number, the recovery email, the two optional phone parts and
 * an isLastStep flag. The companion factories are the only way to get these actions, and the
 * private data classes write the values into a new Bundle whenever arguments is read. isLastStep
 * defaults to false in both the factories and the data classes, so a caller that omits it starts
 * the flow with the flag off.
 */
package com.sysabex.yaaniemail.ui.reminderservice.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds

class ReminderServiceInfoFragmentDirections private constructor() {
  private data class ActionReminderServiceInfoFragmentToReminderServiceEnterCodeFragment(
    val phoneNumber: String,
    val recoveryEmail: String,
    val phoneCode: String?,
    val phoneWithoutCode: String?,
    val isLastStep: Boolean = false
  ) : NavDirections {
    override val actionId: Int =
        ViewIds.actionReminderServiceInfoFragmentToReminderServiceEnterCodeFragment

    /**
     * Example: actionToEnterCode with phoneCode = null and no isLastStep gives a Bundle whose
     * phoneCode key holds null and whose isLastStep is false.
     */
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

  private data class ActionReminderServiceInfoFragmentToReminderServiceEnterMailCodeFragment(
    val recoveryEmail: String,
    val phoneNumber: String,
    val phoneCode: String?,
    val phoneWithoutCode: String?,
    val isLastStep: Boolean = false
  ) : NavDirections {
    override val actionId: Int =
        ViewIds.actionReminderServiceInfoFragmentToReminderServiceEnterMailCodeFragment

    /**
     * phoneCode and phoneWithoutCode are written even when null, so both keys are always present.
     * This meets the key checks in ReminderServiceEnterMailCodeFragmentArgs.fromBundle, which
     * throws if either key is missing.
     */
    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("recoveryEmail", this.recoveryEmail)
        result.putString("phoneNumber", this.phoneNumber)
        result.putString("phoneCode", this.phoneCode)
        result.putString("phoneWithoutCode", this.phoneWithoutCode)
        result.putBoolean("isLastStep", this.isLastStep)
        return result
      }
  }

  companion object {
    fun actionToEnterCode(
      phoneNumber: String,
      recoveryEmail: String,
      phoneCode: String?,
      phoneWithoutCode: String?,
      isLastStep: Boolean = false
    ): NavDirections = ActionReminderServiceInfoFragmentToReminderServiceEnterCodeFragment(
        phoneNumber, recoveryEmail, phoneCode, phoneWithoutCode, isLastStep)

    /**
     * Takes recoveryEmail before phoneNumber, the reverse of actionToEnterCode. Both are Strings,
     * so swapped positional arguments still compile.
     */
    fun actionToEnterMailCode(
      recoveryEmail: String,
      phoneNumber: String,
      phoneCode: String?,
      phoneWithoutCode: String?,
      isLastStep: Boolean = false
    ): NavDirections = ActionReminderServiceInfoFragmentToReminderServiceEnterMailCodeFragment(
        recoveryEmail, phoneNumber, phoneCode, phoneWithoutCode, isLastStep)
  }
}
