/*
 * Offers the three navigation moves out of the enter-code screen as NavDirections values, each
 * pairing an action id with an argument Bundle. Callers go through the companion's factory
 * functions, which build the private data classes. Those classes create a fresh Bundle on every
 * read of arguments, so each navigation gets its own copy, and data-class equality compares the
 * inputs rather than the Bundle. Only the factory for the mail-code move has a default, isLastStep
 * = false.
 */
package com.sysabex.yaaniemail.ui.reminderservice.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import java.io.Serializable

/**
 * The private constructor leaves the companion object as the only entry point.
 */
public class ReminderServiceEnterCodeFragmentDirections private constructor() {
    private data class ActionReminderServiceEnterCodeFragmentToReminderServiceEnterMailCodeFragment(
        public val recoveryEmail: String,
        public val phoneNumber: String,
        public val phoneCode: String?,
        public val phoneWithoutCode: String?,
        public val isLastStep: Boolean,
    ) : NavDirections {
        /**
         * Action ids come from ViewIds, and the NavController resolves each id against the
         * navigation graph to reach a destination.
         */
        override public val actionId: Int = ViewIds.action_reminderServiceEnterCodeFragment_to_reminderServiceEnterMailCodeFragment
        override public val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString(
                  "recoveryEmail",
                  this.recoveryEmail
                )
                // putString accepts null, so phoneCode and phoneWithoutCode are stored as present
                // keys even when their values are null. A reader that requires these keys but
                // allows null values depends on this.
                result.putString("phoneNumber", this.phoneNumber)
                result.putString("phoneCode", this.phoneCode)
                result.putString("phoneWithoutCode", this.phoneWithoutCode)
                result.putBoolean("isLastStep", this.isLastStep)
                return result
            }
    }

    private data class ActionReminderServiceEnterCodeFragmentToReminderServiceInfoVerifiedFragment(
        public val recoveryEmail: String,
        public val phoneNumber: String,
        public val verifyType: VerifyType,
        public val islastStep: Boolean,
        public val phoneCode: String?,
        public val phoneWithoutCode: String?,
    ) : NavDirections {
        override public val actionId: Int = ViewIds.action_reminderServiceEnterCodeFragment_to_reminderServiceInfoVerifiedFragment
        override public val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString(
                  "recoveryEmail",
                  this.recoveryEmail
                )
                result.putString("phoneNumber", this.phoneNumber)
                // The type checks pick how verifyType is stored, trying Parcelable first and then
                // Serializable. If VerifyType is an enum, Java makes it Serializable, so the
                // second branch runs and the value goes in through putSerializable.
                if (Parcelable::class.java.isAssignableFrom(VerifyType::class.java)) {
                    result.putParcelable("verifyType", this.verifyType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(VerifyType::class.java)) {
                    result.putSerializable("verifyType", this.verifyType as Serializable)
                } else {
                    // This is reached only when VerifyType is neither Parcelable nor Serializable.
                    // The exception then fires each time arguments is read, not when the action is
                    // created.
                    throw UnsupportedOperationException(VerifyType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                result.putBoolean("islastStep", this.islastStep)
                result.putString("phoneCode", this.phoneCode)
                result.putString("phoneWithoutCode", this.phoneWithoutCode)
                return result
            }
    }

    private data class ActionReminderServiceEnterCodeFragmentToReminderServiceNotAbleInfoFragment(
        public val verifyType: VerifyType,
    ) : NavDirections {
        override public val actionId: Int = ViewIds.action_reminderServiceEnterCodeFragment_to_reminderServiceNotAbleInfoFragment
        override public val arguments: Bundle
            get() {
                val result = Bundle()
                // Uses the same storage choice as the verified-screen action, but this move
                // carries verifyType alone, with no phone or email values.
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

    public companion object {
        /**
         * isLastStep defaults to false, so callers outside the final step may leave it out.
         */
        public fun actionToReminderServiceEnterMailCodeFragment(
            recoveryEmail: String,
            phoneNumber: String,
            phoneCode: String?,
            phoneWithoutCode: String?,
            isLastStep: Boolean = false,
        ): NavDirections = ActionReminderServiceEnterCodeFragmentToReminderServiceEnterMailCodeFragment(recoveryEmail,
                phoneNumber, phoneCode, phoneWithoutCode, isLastStep)

        /**
         * Every parameter is required here, and the order differs from the mail-code factory:
         * verifyType and islastStep sit between phoneNumber and the nullable phone parts.
         */
        public fun actionToReminderServiceInfoVerifiedFragment(
            recoveryEmail: String,
            phoneNumber: String,
            verifyType: VerifyType,
            islastStep: Boolean,
            phoneCode: String?,
            phoneWithoutCode: String?,
        ): NavDirections = ActionReminderServiceEnterCodeFragmentToReminderServiceInfoVerifiedFragment(recoveryEmail,
                phoneNumber, verifyType, islastStep, phoneCode, phoneWithoutCode)

        public fun actionToReminderServiceNotAbleInfoFragment(verifyType: VerifyType): NavDirections =
                ActionReminderServiceEnterCodeFragmentToReminderServiceNotAbleInfoFragment(verifyType)
    }
}
