/*
 * Builds the two navigation actions that leave the last-info reminder screen, one to phone code
 * entry and one to mail code entry, each carrying the same five values. Callers get a
 * NavDirections only through the companion factories, while the private data classes hold the
 * values and write them into a Bundle whenever arguments is read. The Bundle keys must match what
 * the destination reads: ReminderServiceEnterMailCodeFragmentArgs.fromBundle throws when a
 * required key is absent.
 */
package com.sysabex.yaaniemail.ui.reminderservice.fragments

import android.os.Bundle
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds

/**
 * The private constructor leaves the companion factories as the only entry points, and nothing
 * here creates an instance of the outer class.
 */
class ReminderServiceEnterLastInfoFragmentDirections private constructor() {
  private data class ActionReminderServiceEnterLastInfoToReminderServiceEnterCodeFragment(
    val phoneNumber: String,
    val recoveryEmail: String,
    val phoneCode: String?,
    val phoneWithoutCode: String?,
    val isLastStep: Boolean
  ) : NavDirections {
    override val actionId: Int =
        ViewIds.actionReminderServiceEnterLastInfoToReminderServiceEnterCodeFragment

    /**
     * Builds a new Bundle on every read. Null phoneCode or phoneWithoutCode values are stored as
     * null under their keys rather than left out, so all five keys are present.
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

  private data class ActionReminderServiceEnterLastInfoToReminderServiceEnterMailCodeFragment(
    val recoveryEmail: String,
    val phoneNumber: String,
    val phoneCode: String?,
    val phoneWithoutCode: String?,
    val isLastStep: Boolean
  ) : NavDirections {
    override val actionId: Int =
        ViewIds.actionReminderServiceEnterLastInfoToReminderServiceEnterMailCodeFragment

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
    /**
     * Unlike the factories in the other direction classes, isLastStep has no default here, so
     * every caller must pass it.
     */
    fun actionToEnterCode(
      phoneNumber: String,
      recoveryEmail: String,
      phoneCode: String?,
      phoneWithoutCode: String?,
      isLastStep: Boolean
    ): NavDirections = ActionReminderServiceEnterLastInfoToReminderServiceEnterCodeFragment(
        phoneNumber, recoveryEmail, phoneCode, phoneWithoutCode, isLastStep)

    /**
     * Takes recoveryEmail before phoneNumber, the reverse of actionToEnterCode. Both are Strings,
     * so a positional call in the wrong order compiles and silently swaps them.
     */
    fun actionToEnterMailCode(
      recoveryEmail: String,
      phoneNumber: String,
      phoneCode: String?,
      phoneWithoutCode: String?,
      isLastStep: Boolean
    ): NavDirections = ActionReminderServiceEnterLastInfoToReminderServiceEnterMailCodeFragment(
        recoveryEmail, phoneNumber, phoneCode, phoneWithoutCode, isLastStep)
  }
}
