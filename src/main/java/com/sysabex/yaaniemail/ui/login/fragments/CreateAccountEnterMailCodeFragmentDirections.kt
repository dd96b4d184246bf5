/*
 * Builds navigation requests out of the mail-code entry step of account creation. Each private
 * data class pairs one destination's action id with the values that destination needs, and turns
 * them into a Bundle only when its arguments property is read. Callers go through the Actions
 * companion, whose functions return these classes typed as NavDirections for the Navigation
 * component. The keys written here must match the keys the destination reads; for example
 * "signupdata", "isLastStep" and "createAccountItem" line up with
 * CreateAccountEnterTheCodeFragmentArgs.fromBundle. How each custom type is stored is decided from
 * its class, and a type that is neither Parcelable nor Serializable makes the getter throw.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.data.models.CreateAccountItem
import com.sysabex.yaaniemail.model.SignupData
import com.sysabex.yaaniemail.ui.login.enums.VerifyType
import java.io.Serializable

/**
 * The private constructor means the class is never instantiated; only its companion's functions
 * are used.
 */
class CreateAccountEnterMailCodeFragmentDirections private constructor() {
  /**
   * Carries only the verify type to the code-verify error page.
   */
  private data class ActionCreateAccountEnterMailCodeFragmentToCreateAccountCodeVerifyErrorMainPageFragment(
    public val verifyType: VerifyType
  ) : NavDirections {
    public override val actionId: Int =
        ViewIds.action_createAccountEnterMailCodeFragment_to_createAccountCodeVerifyErrorMainPageFragment

    /**
     * A new Bundle is built on every read, so changes made to one returned bundle are not seen by
     * the next read.
     */
    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        // The branch is picked from the declared class, not the instance, so the same path runs on
        // every call. A Kotlin enum lands in the Serializable branch because java.lang.Enum
        // implements Serializable, which is why the message mentions enums.
        if (Parcelable::class.java.isAssignableFrom(VerifyType::class.java)) {
          result.putParcelable("verifyType", this.verifyType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(VerifyType::class.java)) {
          result.putSerializable("verifyType", this.verifyType as Serializable)
        } else {
          // This is thrown when arguments is read, not at construction, so an unsupported type
          // only shows up when navigation asks for the bundle.
          throw UnsupportedOperationException(VerifyType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * isLastStep and createAccountItem get defaults in the factory, but these fields always hold
   * whatever the factory passed.
   */
  private data class ActionCreateAccountEnterMailCodeFragmentToCreateAccountEnterTheCodeFragment(
    public val signupdata: SignupData,
    public val isLastStep: Boolean,
    public val createAccountItem: CreateAccountItem?
  ) : NavDirections {
    public override val actionId: Int =
        ViewIds.action_createAccountEnterMailCodeFragment_to_createAccountEnterTheCodeFragment

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(SignupData::class.java)) {
          result.putParcelable("signupdata", this.signupdata as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SignupData::class.java)) {
          result.putSerializable("signupdata", this.signupdata as Serializable)
        } else {
          throw UnsupportedOperationException(SignupData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // The boolean is always written, so the receiver finds the key even when the value is
        // false.
        result.putBoolean("isLastStep", this.isLastStep)
        // A null item is still written under its key, so fromBundle sees containsKey as true and
        // reads back null. Unlike the non-null fields, there is no else branch here, so a type
        // that is neither Parcelable nor Serializable leaves the key out instead of throwing.
        if (Parcelable::class.java.isAssignableFrom(CreateAccountItem::class.java)) {
          result.putParcelable("createAccountItem", this.createAccountItem as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CreateAccountItem::class.java)) {
          result.putSerializable("createAccountItem", this.createAccountItem as Serializable?)
        }
        return result
      }
  }

  /**
   * Needs all four values. The three object fields are checked in the order item, verify type,
   * signup data, so the first unsupported type in that order is the one named in the exception.
   */
  private data class ActionCreateAccountEnterMailCodeFragmentToCreateAccountRecoveryInfoVerified(
    public val createAccountItem: CreateAccountItem,
    public val verifyType: VerifyType,
    public val signupdata: SignupData,
    public val isOtherInfoVerified: Boolean
  ) : NavDirections {
    public override val actionId: Int =
        ViewIds.action_createAccountEnterMailCodeFragment_to_createAccountRecoveryInfoVerified

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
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
        if (Parcelable::class.java.isAssignableFrom(SignupData::class.java)) {
          result.putParcelable("signupdata", this.signupdata as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SignupData::class.java)) {
          result.putSerializable("signupdata", this.signupdata as Serializable)
        } else {
          throw UnsupportedOperationException(SignupData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Written after the object fields, so it is reached only if none of them threw.
        result.putBoolean("isOtherInfoVerified", this.isOtherInfoVerified)
        return result
      }
  }

  /**
   * Sends the verify type and item to the go-to-inbox error page. Neither value may be null, and
   * both must pass the type check or the getter throws.
   */
  private data class ActionCreateAccountEnterMailCodeFragmentToCreateAccountVerifyErrorGoToInbox(
    public val verifyType: VerifyType,
    public val createAccountItem: CreateAccountItem
  ) : NavDirections {
    public override val actionId: Int =
        ViewIds.action_createAccountEnterMailCodeFragment_to_createAccountVerifyErrorGoToInbox

    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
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
        if (Parcelable::class.java.isAssignableFrom(CreateAccountItem::class.java)) {
          result.putParcelable("createAccountItem", this.createAccountItem as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CreateAccountItem::class.java)) {
          result.putSerializable("createAccountItem", this.createAccountItem as Serializable)
        } else {
          throw UnsupportedOperationException(CreateAccountItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Each function wraps its parameters in the matching private class, so callers never see those
   * types.
   */
  public companion object Actions {
    /**
     * ActionOnlyNavDirections carries just the action id and an empty bundle.
     */
    public fun actionWithoutArguments(): NavDirections =
        ActionOnlyNavDirections(ViewIds.action_createAccountEnterMailCodeFragment_withoutArguments)

    public
        fun actionToCodeVerifyErrorMainPage(verifyType: VerifyType): NavDirections =
        ActionCreateAccountEnterMailCodeFragmentToCreateAccountCodeVerifyErrorMainPageFragment(verifyType)

    /**
     * The defaults mirror the receiving side, where fromBundle also falls back to false and null.
     * Example: actionToCreateAccountEnterTheCode(data) yields a bundle with isLastStep=false and
     * createAccountItem mapped to null.
     */
    public fun actionToCreateAccountEnterTheCode(signupdata: SignupData, isLastStep: Boolean =
        false, createAccountItem: CreateAccountItem? = null): NavDirections =
        ActionCreateAccountEnterMailCodeFragmentToCreateAccountEnterTheCodeFragment(signupdata, isLastStep,
        createAccountItem)

    public fun actionToRecoveryInfoVerified(
      createAccountItem: CreateAccountItem,
      verifyType: VerifyType,
      signupdata: SignupData,
      isOtherInfoVerified: Boolean
    ): NavDirections = ActionCreateAccountEnterMailCodeFragmentToCreateAccountRecoveryInfoVerified(
        createAccountItem, verifyType, signupdata, isOtherInfoVerified)

    public fun actionToVerifyErrorGoToInbox(verifyType: VerifyType,
        createAccountItem: CreateAccountItem): NavDirections =
        ActionCreateAccountEnterMailCodeFragmentToCreateAccountVerifyErrorGoToInbox(verifyType,
        createAccountItem)
  }
}
