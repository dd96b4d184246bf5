/*
 * Builds the navigation requests that leave the enter-the-code screen. Each companion factory
 * wraps its values in a private NavDirections data class, whose actionId comes from ViewIds and
 * whose arguments getter packs those values into a Bundle under fixed string keys. Callers only
 * ever see the NavDirections interface, so a receiving screen depends only on the key names and
 * the value types. For each custom type, the getter picks putParcelable or putSerializable by
 * testing which interface that class implements. In most cases it throws if the class implements
 * neither. One factory carries no values and uses ActionOnlyNavDirections instead.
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
 * The private constructor means no instance can be made, so every direction comes from the
 * companion factories.
 */
class CreateAccountEnterTheCodeFragmentDirections private constructor() {
  /**
   * Carries only verifyType, stored under the key "verifyType".
   */
  private data class ActionCreateAccountEnterTheCodeFragmentToCreateAccountCodeVerifyErrorMainPageFragment(
    public val verifyType: VerifyType
  ) : NavDirections {
    public override val actionId: Int =
        ViewIds.actionCreateAccountEnterTheCodeFragmentToCreateAccountCodeVerifyErrorMainPageFragment

    /**
     * The casts below are unchecked by the compiler; each runs only after the isAssignableFrom
     * test on the same class has passed.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        // A new Bundle is built on every read of arguments, so changes made to one returned Bundle
        // never reach the next.
        val result = Bundle()
        // The test is on the declared class, not on the runtime value, so for a given VerifyType
        // the same branch is taken every time; an enum would take the Serializable branch, since
        // every Java enum implements Serializable.
        if (Parcelable::class.java.isAssignableFrom(VerifyType::class.java)) {
          result.putParcelable("verifyType", this.verifyType as Parcelable)
        } else if(Serializable::class.java.isAssignableFrom(VerifyType::class.java)) {
          result.putSerializable("verifyType", this.verifyType as Serializable)
        } else {
          // Reached only when VerifyType implements neither interface; the failure then shows up
          // when arguments is read during navigation, not when the factory is called.
          throw UnsupportedOperationException(VerifyType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * The factory gives isLastStep a default of false and createAccountItem a default of null, so
   * only signupdata is required.
   */
  private data class ActionCreateAccountEnterTheCodeFragmentToCreateAccountEnterMailCodeFragment(
    public val signupdata: SignupData,
    public val isLastStep: Boolean,
    public val createAccountItem: CreateAccountItem?
  ) : NavDirections {
    public override val actionId: Int =
        ViewIds.actionCreateAccountEnterTheCodeFragmentToCreateAccountEnterMailCodeFragment

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(SignupData::class.java)) {
          result.putParcelable("signupdata", this.signupdata as Parcelable)
        } else if(Serializable::class.java.isAssignableFrom(SignupData::class.java)) {
          result.putSerializable("signupdata", this.signupdata as Serializable)
        } else {
          throw UnsupportedOperationException(SignupData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // A Boolean goes straight into the Bundle with no type test.
        result.putBoolean("isLastStep", this.isLastStep)
        // createAccountItem may be null, and the cast to Parcelable? lets null through, so a null
        // item is stored as a null value under its key rather than being left out.
        if (Parcelable::class.java.isAssignableFrom(CreateAccountItem::class.java)) {
          result.putParcelable("createAccountItem", this.createAccountItem as Parcelable?)
        } else if(Serializable::class.java.isAssignableFrom(CreateAccountItem::class.java)) {
          result.putSerializable("createAccountItem", this.createAccountItem as Serializable?)
        }
        return result
      }
  }

  /**
   * All four values are required and are written in declaration order; a throw on an earlier type
   * stops the getter before any later key is written.
   */
  private data class ActionCreateAccountEnterTheCodeFragmentToCreateAccountRecoveryInfoVerified(
    public val createAccountItem: CreateAccountItem,
    public val verifyType: VerifyType,
    public val signupdata: SignupData,
    public val isOtherInfoVerified: Boolean
  ) : NavDirections {
    public override val actionId: Int =
        ViewIds.actionCreateAccountEnterTheCodeFragmentToCreateAccountRecoveryInfoVerified

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(CreateAccountItem::class.java)) {
          result.putParcelable("createAccountItem", this.createAccountItem as Parcelable)
        } else if(Serializable::class.java.isAssignableFrom(CreateAccountItem::class.java)) {
          result.putSerializable("createAccountItem", this.createAccountItem as Serializable)
        } else {
          throw UnsupportedOperationException(CreateAccountItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(VerifyType::class.java)) {
          result.putParcelable("verifyType", this.verifyType as Parcelable)
        } else if(Serializable::class.java.isAssignableFrom(VerifyType::class.java)) {
          result.putSerializable("verifyType", this.verifyType as Serializable)
        } else {
          throw UnsupportedOperationException(VerifyType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(SignupData::class.java)) {
          result.putParcelable("signupdata", this.signupdata as Parcelable)
        } else if(Serializable::class.java.isAssignableFrom(SignupData::class.java)) {
          result.putSerializable("signupdata", this.signupdata as Serializable)
        } else {
          throw UnsupportedOperationException(SignupData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        // Written last, after the three custom types have passed their checks.
        result.putBoolean("isOtherInfoVerified", this.isOtherInfoVerified)
        return result
      }
  }

  /**
   * Writes "verifyType" and "createAccountItem", the same key strings that
   * CreateAccountLastInfoFragmentArgs.fromBundle reads.
   */
  private data class ActionCreateAccountEnterTheCodeFragmentToCreateAccountVerifyErrorGoToInbox(
    public val verifyType: VerifyType,
    public val createAccountItem: CreateAccountItem
  ) : NavDirections {
    public override val actionId: Int =
        ViewIds.actionCreateAccountEnterTheCodeFragmentToCreateAccountVerifyErrorGoToInbox

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      @SuppressWarnings("CheckResult")
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(VerifyType::class.java)) {
          result.putParcelable("verifyType", this.verifyType as Parcelable)
        } else if(Serializable::class.java.isAssignableFrom(VerifyType::class.java)) {
          result.putSerializable("verifyType", this.verifyType as Serializable)
        } else {
          throw UnsupportedOperationException(VerifyType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(CreateAccountItem::class.java)) {
          result.putParcelable("createAccountItem", this.createAccountItem as Parcelable)
        } else if(Serializable::class.java.isAssignableFrom(CreateAccountItem::class.java)) {
          result.putSerializable("createAccountItem", this.createAccountItem as Serializable)
        } else {
          throw UnsupportedOperationException(CreateAccountItem::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    /**
     * Returns the error-main-page direction; nothing is validated until its arguments are read.
     */
    public fun actionToCodeVerifyErrorMainPage(verifyType: VerifyType): NavDirections =
        ActionCreateAccountEnterTheCodeFragmentToCreateAccountCodeVerifyErrorMainPageFragment(verifyType)

    /**
     * For example, actionToCreateAccountEnterMailCode(data) yields isLastStep = false and a null
     * createAccountItem; if CreateAccountItem is Parcelable or Serializable, that null is still
     * written under its key.
     */
    public fun actionToCreateAccountEnterMailCode(signupdata: SignupData, isLastStep: Boolean =
        false, createAccountItem: CreateAccountItem? = null): NavDirections =
        ActionCreateAccountEnterTheCodeFragmentToCreateAccountEnterMailCodeFragment(signupdata, isLastStep, createAccountItem)

    /**
     * Has no arguments, so ActionOnlyNavDirections supplies just the action id and an empty
     * Bundle.
     */
    public fun actionToCreateAccountDefault(): NavDirections =
        ActionOnlyNavDirections(ViewIds.actionCreateAccountEnterTheCodeFragmentToCreateAccountDefault)

    public
        /**
         * The values are passed through in the data class's parameter order, which is also the
         * order the getter writes them.
         */
        fun actionToCreateAccountRecoveryInfoVerified(createAccountItem: CreateAccountItem,
        verifyType: VerifyType, signupdata: SignupData, isOtherInfoVerified: Boolean):
        NavDirections = ActionCreateAccountEnterTheCodeFragmentToCreateAccountRecoveryInfoVerified(createAccountItem, verifyType,
        signupdata, isOtherInfoVerified)

    public
        /**
         * Both parameters are non-null, so both keys always receive a value once their type checks
         * pass.
         */
        fun actionToCreateAccountVerifyErrorGoToInbox(verifyType: VerifyType,
        createAccountItem: CreateAccountItem): NavDirections =
        ActionCreateAccountEnterTheCodeFragmentToCreateAccountVerifyErrorGoToInbox(verifyType, createAccountItem)
  }
}
