/*
 * Builds the three navigation actions that leave the recovery-info-verified screen, each pairing a
 * fixed action id from ViewIds with a Bundle of its arguments. Callers reach them only through the
 * companion factory functions, which return the private action classes typed as NavDirections. The
 * navigation controller then reads actionId and arguments from whichever action it is given. Each
 * arguments getter builds a new Bundle on every read, using the key names that the destination's
 * argument reader looks up. equals and hashCode let two actions built from equal values count as
 * the same direction.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.data.models.CreateAccountItem
import com.sysabex.yaaniemail.model.SignupData
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import java.io.Serializable

/**
 * The private constructor leaves the companion as the only entry point, so the outer class is
 * never instantiated.
 */
class CreateAccountRecoveryInfoVerifiedFragmentDirections private constructor() {
  companion object {
    /**
     * Both code-entry actions take the same three values, and createAccountItem may be null for
     * them.
     */
    fun actionToEnterMailCode(
      signupdata: SignupData,
      isLastStep: Boolean,
      createAccountItem: CreateAccountItem?,
    ): NavDirections = ActionToEnterMailCode(signupdata, isLastStep, createAccountItem)

    fun actionToEnterTheCode(
      signupdata: SignupData,
      isLastStep: Boolean,
      createAccountItem: CreateAccountItem?,
    ): NavDirections = ActionToEnterTheCode(signupdata, isLastStep, createAccountItem)

    /**
     * Both values are required and non-null for the last-info step.
     */
    fun actionToLastInfo(createAccountItem: CreateAccountItem, verifyType: VerifyType):
        NavDirections = ActionToLastInfo(createAccountItem, verifyType)
  }

  private class ActionToEnterMailCode(
    private val signupdata: SignupData,
    private val isLastStep: Boolean,
    private val createAccountItem: CreateAccountItem?,
  ) : NavDirections {
    override val actionId: Int = ViewIds.actionRecoveryInfoVerifiedToEnterMailCode

    /**
     * A new Bundle is built on each read. signupdata must be Parcelable or Serializable, or
     * building the arguments throws UnsupportedOperationException. Parcelable is tested first, so
     * a type implementing both interfaces is stored with putParcelable.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(SignupData::class.java)) {
        result.putParcelable("signupdata", this.signupdata as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(SignupData::class.java)) {
        result.putSerializable("signupdata", this.signupdata as Serializable)
      } else {
        throw UnsupportedOperationException(SignupData::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      // The flag is always written, so the destination sees this explicit value rather than any
      // default of its own.
      result.putBoolean("isLastStep", this.isLastStep)
      // createAccountItem is nullable, so the cast keeps a null and the key is then written
      // holding a null value.
      if (Parcelable::class.java.isAssignableFrom(CreateAccountItem::class.java)) {
        result.putParcelable("createAccountItem", this.createAccountItem as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(CreateAccountItem::class.java)) {
        result.putSerializable("createAccountItem", this.createAccountItem as Serializable?)
      }
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionToEnterMailCode) return false
      if (this.signupdata != other.signupdata) return false
      if (this.isLastStep != other.isLastStep) return false
      if (this.createAccountItem != other.createAccountItem) return false
      return true
    }

    override fun hashCode(): Int {
      var result = signupdata.hashCode()
      result = 31 * result + (isLastStep.hashCode())
      // A null createAccountItem hashes as 0. Two actions that both carry null therefore hash and
      // compare equal when their other fields match.
      result = 31 * result + (createAccountItem?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "ActionCreateAccountRecoveryInfoVerifiedToCreateAccountEnterMailCodeFragment(signupdata=${this.signupdata}, isLastStep=${this.isLastStep}, createAccountItem=${this.createAccountItem})"
    }
  }

  /**
   * Holds the same values and writes the same Bundle layout as ActionToEnterMailCode. Only the
   * action id and the toString label differ, so both code-entry destinations receive identical
   * keys.
   */
  private class ActionToEnterTheCode(
    private val signupdata: SignupData,
    private val isLastStep: Boolean,
    private val createAccountItem: CreateAccountItem?,
  ) : NavDirections {
    override val actionId: Int = ViewIds.actionRecoveryInfoVerifiedToEnterTheCode

    override val arguments: Bundle get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(SignupData::class.java)) {
        result.putParcelable("signupdata", this.signupdata as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(SignupData::class.java)) {
        result.putSerializable("signupdata", this.signupdata as Serializable)
      } else {
        throw UnsupportedOperationException(SignupData::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      result.putBoolean("isLastStep", this.isLastStep)
      if (Parcelable::class.java.isAssignableFrom(CreateAccountItem::class.java)) {
        result.putParcelable("createAccountItem", this.createAccountItem as Parcelable?)
      } else if (Serializable::class.java.isAssignableFrom(CreateAccountItem::class.java)) {
        result.putSerializable("createAccountItem", this.createAccountItem as Serializable?)
      }
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionToEnterTheCode) return false
      if (this.signupdata != other.signupdata) return false
      if (this.isLastStep != other.isLastStep) return false
      if (this.createAccountItem != other.createAccountItem) return false
      return true
    }

    override fun hashCode(): Int {
      var result = signupdata.hashCode()
      result = 31 * result + (isLastStep.hashCode())
      result = 31 * result + (createAccountItem?.hashCode() ?: 0)
      return result
    }

    override fun toString(): String {
      return "ActionCreateAccountRecoveryInfoVerifiedToCreateAccountEnterTheCodeFragment(signupdata=${this.signupdata}, isLastStep=${this.isLastStep}, createAccountItem=${this.createAccountItem})"
    }
  }

  private class ActionToLastInfo(
    private val createAccountItem: CreateAccountItem,
    private val verifyType: VerifyType,
  ) : NavDirections {
    override val actionId: Int = ViewIds.actionRecoveryInfoVerifiedToLastInfo

    /**
     * Both values here are non-null, and for each key a type that is neither Parcelable nor
     * Serializable makes building the arguments throw UnsupportedOperationException.
     */
    override val arguments: Bundle get() {
      val result = Bundle()
      if (Parcelable::class.java.isAssignableFrom(CreateAccountItem::class.java)) {
        result.putParcelable("createAccountItem", this.createAccountItem as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(CreateAccountItem::class.java)) {
        result.putSerializable("createAccountItem", this.createAccountItem as Serializable)
      } else {
        throw UnsupportedOperationException(CreateAccountItem::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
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

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionToLastInfo) return false
      if (this.createAccountItem != other.createAccountItem) return false
      if (this.verifyType != other.verifyType) return false
      return true
    }

    /**
     * The hash is createAccountItem.hashCode() * 31 + verifyType.hashCode(), so swapping which
     * action carries which item changes the hash.
     */
    override fun hashCode(): Int {
      var result = createAccountItem.hashCode()
      result = 31 * result + (verifyType.hashCode())
      return result
    }

    override fun toString(): String {
      return "ActionCreateAccountRecoveryInfoVerifiedToCreateAccountLastInfoFragment(createAccountItem=${this.createAccountItem}, verifyType=${this.verifyType})"
    }
  }
}
