/*
 * Builds the NavDirections for the three destinations reachable from the info-verified screen.
 * Each companion factory wraps its arguments in a private action class whose actionId comes from
 * ViewIds and whose arguments getter packs them into a new Bundle on every read. The two
 * code-entry actions carry the same five values, though in different parameter order, and the
 * last-info action carries only a VerifyType. Every action overrides equals, hashCode and toString
 * over its fields, so two directions built from equal values compare equal.
 */
package com.sysabex.yaaniemail.ui.reminderservice.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import java.io.Serializable

class ReminderServiceInfoVerifiedFragmentDirections {
    companion object {
        /**
         * Takes the phone number first, whereas toEnterMailCodeFragment takes the recovery email
         * first; positional callers must match each signature, since swapping the two Strings
         * compiles without error.
         */
        fun toEnterCodeFragment(phoneNumber: String, recoveryEmail: String, phoneCode: String?, phoneWithoutCode: String?, isLastStep: Boolean): NavDirections = ActionReminderServiceInfoVerifiedFragmentToReminderServiceEnterCodeFragment(phoneNumber,recoveryEmail,phoneCode,phoneWithoutCode,isLastStep)

        fun toEnterMailCodeFragment(recoveryEmail: String, phoneNumber: String, phoneCode: String?, phoneWithoutCode: String?, isLastStep: Boolean): NavDirections = ActionReminderServiceInfoVerifiedFragmentToReminderServiceEnterMailCodeFragment(recoveryEmail,phoneNumber,phoneCode,phoneWithoutCode,isLastStep)

        fun toEnterLastInfo(verifyType:VerifyType): NavDirections = ActionReminderServiceInfoVerifiedFragmentToReminderServiceEnterLastInfo(verifyType)
    }

    /**
     * Action to the mail-code entry screen; all five fields are copied into the Bundle under their
     * property names.
     */
    private class ActionReminderServiceInfoVerifiedFragmentToReminderServiceEnterMailCodeFragment(
        private val recoveryEmail: String,
        private val phoneNumber: String,
        private val phoneCode: String?,
        private val phoneWithoutCode: String?,
        private val isLastStep: Boolean
    ) : NavDirections {
        override val actionId: Int = ViewIds.actionInfoVerifiedToEnterMailCode

        override val arguments: Bundle
            get() {
                // A fresh Bundle is built on every read, so changing a returned Bundle has no
                // effect on this action or on later reads.
                val result = Bundle()
                result.putString("recoveryEmail", this.recoveryEmail)
                result.putString("phoneNumber", this.phoneNumber)
                // A null phoneCode or phoneWithoutCode is stored as a null entry, so the key is
                // still present for any reader that checks containsKey before accepting a null
                // value.
                result.putString("phoneCode", this.phoneCode)
                result.putString("phoneWithoutCode", this.phoneWithoutCode)
                result.putBoolean("isLastStep", this.isLastStep)
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionReminderServiceInfoVerifiedFragmentToReminderServiceEnterMailCodeFragment) return false
            if (this.recoveryEmail != other.recoveryEmail) return false
            if (this.phoneNumber != other.phoneNumber) return false
            if (this.phoneCode != other.phoneCode) return false
            if (this.phoneWithoutCode != other.phoneWithoutCode) return false
            if (this.isLastStep != other.isLastStep) return false
            return true
        }

        /**
         * Combines fields with the 31 multiplier in the same order equals compares them, so equal
         * actions get equal hashes; a null optional contributes 0, and the Boolean adds 1231 for
         * true or 1237 for false at the last step.
         */
        override fun hashCode(): Int {
            var result = recoveryEmail.hashCode()
            result = 31 * result + phoneNumber.hashCode()
            result = 31 * result + (phoneCode?.hashCode() ?: 0)
            result = 31 * result + (phoneWithoutCode?.hashCode() ?: 0)
            result = 31 * result + isLastStep.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionReminderServiceInfoVerifiedFragmentToReminderServiceEnterMailCodeFragment(recoveryEmail=$recoveryEmail, phoneNumber=$phoneNumber, phoneCode=$phoneCode, phoneWithoutCode=$phoneWithoutCode, isLastStep=$isLastStep)"
        }
    }
    /**
     * Action to the last-info screen; unlike the code-entry actions it carries no contact details,
     * only the VerifyType.
     */
    private class ActionReminderServiceInfoVerifiedFragmentToReminderServiceEnterLastInfo(
        private val verifyType: VerifyType
    ) : NavDirections {
        override val actionId: Int = ViewIds.actionInfoVerifiedToEnterLastInfo

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // Parcelable is tried first, so a VerifyType implementing both interfaces would be
                // stored with putParcelable; since the check is on the class, the cast that
                // follows cannot fail.
                if (Parcelable::class.java.isAssignableFrom(VerifyType::class.java)) {
                    result.putParcelable("verifyType", this.verifyType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(VerifyType::class.java)) {
                    result.putSerializable("verifyType", this.verifyType as Serializable)
                } else {
                    // Reached only if VerifyType implements neither interface, and then on each
                    // read of arguments rather than at construction.
                    throw UnsupportedOperationException(VerifyType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionReminderServiceInfoVerifiedFragmentToReminderServiceEnterLastInfo) return false
            if (this.verifyType != other.verifyType) return false
            return true
        }

        override fun hashCode(): Int{
            // Equality depends on verifyType alone, so the hash is just its hash.
            var result = verifyType.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionReminderServiceInfoVerifiedFragmentToReminderServiceEnterLastInfo(verifyType=$verifyType)"
        }
    }
    /**
     * Action to the phone-code entry screen; it holds the same values as the mail-code action,
     * with phoneNumber stored first.
     */
    private class ActionReminderServiceInfoVerifiedFragmentToReminderServiceEnterCodeFragment(
        private val phoneNumber: String,
        private val recoveryEmail: String,
        private val phoneCode: String?,
        private val phoneWithoutCode: String?,
        private val isLastStep: Boolean
    ) : NavDirections {
        override val actionId: Int = ViewIds.actionInfoVerifiedToEnterCode

        /**
         * Keys match the mail-code action's, so both destinations receive identical Bundle keys
         * despite the different constructor order.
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

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionReminderServiceInfoVerifiedFragmentToReminderServiceEnterCodeFragment) return false
            if (this.phoneNumber != other.phoneNumber) return false
            if (this.recoveryEmail != other.recoveryEmail) return false
            if (this.phoneCode != other.phoneCode) return false
            if (this.phoneWithoutCode != other.phoneWithoutCode) return false
            if (this.isLastStep != other.isLastStep) return false
            return true
        }

        /**
         * Same 31-multiplier scheme as the mail-code action, but starting from phoneNumber to
         * follow this class's equals order; with both optionals null, those two steps only
         * multiply by 31.
         */
        override fun hashCode(): Int {
            var result = phoneNumber.hashCode()
            result = 31 * result + recoveryEmail.hashCode()
            result = 31 * result + (phoneCode?.hashCode() ?: 0)
            result = 31 * result + (phoneWithoutCode?.hashCode() ?: 0)
            result = 31 * result + isLastStep.hashCode()
            return result
        }

        override fun toString(): String {
            return "ActionReminderServiceInfoVerifiedFragmentToReminderServiceEnterCodeFragment(phoneNumber=$phoneNumber, recoveryEmail=$recoveryEmail, phoneCode=$phoneCode, phoneWithoutCode=$phoneWithoutCode, isLastStep=$isLastStep)"
        }
    }
}
