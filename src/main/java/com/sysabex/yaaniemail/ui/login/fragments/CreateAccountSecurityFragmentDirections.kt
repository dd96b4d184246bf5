/*
 * Builds the three navigation actions that leave the account security step. Two of them carry the
 * signup data, a last-step flag and an optional account item toward the code-entry screens. The
 * third carries text content to a terms dialog. Callers use the companion factories, and each
 * returned NavDirections pairs an action id from ViewIds with a Bundle. That Bundle is assembled
 * fresh on every read of arguments, so the key strings here are what the receiving side has to
 * read.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.data.models.CreateAccountItem
import com.sysabex.yaaniemail.model.SignupData
import java.io.Serializable

class CreateAccountSecurityFragmentDirections private constructor() {
  /**
   * Because this is a data class, two actions with equal fields compare equal. isLastStep defaults
   * to false and createAccountItem defaults to null when the caller leaves them out.
   */
  private data class ActionCreateAccountSecurityToCreateAccountEnterTheCodeFragment(
    public val signupdata: SignupData,
    public val isLastStep: Boolean = false,
    public val createAccountItem: CreateAccountItem? = null,
  ) : NavDirections {
    public override val actionId: Int =
        ViewIds.toCreateAccountEnterTheCodeAction

    /**
     * The suppression covers the casts below, which run only after isAssignableFrom has shown that
     * SignupData implements that interface.
     */
    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is tried first, so a type that implements both interfaces is stored with
        // putParcelable. A type that implements neither throws here, when arguments is read, not
        // when the action is built.
        if (Parcelable::class.java.isAssignableFrom(SignupData::class.java)) {
          result.putParcelable("signupdata", this.signupdata as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SignupData::class.java)) {
          result.putSerializable("signupdata", this.signupdata as Serializable)
        } else {
          throw UnsupportedOperationException(SignupData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("isLastStep", this.isLastStep)
        // Unlike signupdata, this branch has no else. If CreateAccountItem implements neither
        // interface, the key is left out of the bundle. A null item is stored as a null value
        // under the key.
        if (Parcelable::class.java.isAssignableFrom(CreateAccountItem::class.java)) {
          result.putParcelable("createAccountItem", this.createAccountItem as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CreateAccountItem::class.java)) {
          result.putSerializable("createAccountItem", this.createAccountItem as Serializable?)
        }
        return result
      }
  }

  private data class ActionCreateAccountSecurityToTermsAndConditionsDialogFragment(
    public val content: String,
  ) : NavDirections {
    public override val actionId: Int =
        ViewIds.toTermsAndConditionsDialogAction

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("content", this.content)
        return result
      }
  }

  /**
   * Same fields, defaults and bundle layout as the enter-the-code action; only the action id
   * differs.
   */
  private data class ActionCreateAccountSecurityToCreateAccountEnterMailCodeFragment(
    public val signupdata: SignupData,
    public val isLastStep: Boolean = false,
    public val createAccountItem: CreateAccountItem? = null,
  ) : NavDirections {
    public override val actionId: Int =
        ViewIds.toCreateAccountEnterMailCodeAction

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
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
        result.putBoolean("isLastStep", this.isLastStep)
        if (Parcelable::class.java.isAssignableFrom(CreateAccountItem::class.java)) {
          result.putParcelable("createAccountItem", this.createAccountItem as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CreateAccountItem::class.java)) {
          result.putSerializable("createAccountItem", this.createAccountItem as Serializable?)
        }
        return result
      }
  }

  /**
   * The factories return only the NavDirections interface, so the concrete action classes stay
   * private.
   */
  public companion object {
    public fun toCreateAccountEnterTheCode(
      signupdata: SignupData,
      isLastStep: Boolean = false,
      createAccountItem: CreateAccountItem? = null,
    ): NavDirections = ActionCreateAccountSecurityToCreateAccountEnterTheCodeFragment(signupdata, isLastStep, createAccountItem)

    public fun toTermsAndConditionsDialog(content: String): NavDirections =
        ActionCreateAccountSecurityToTermsAndConditionsDialogFragment(content)

    public fun toCreateAccountEnterMailCode(
      signupdata: SignupData,
      isLastStep: Boolean = false,
      createAccountItem: CreateAccountItem? = null,
    ): NavDirections = ActionCreateAccountSecurityToCreateAccountEnterMailCodeFragment(signupdata, isLastStep, createAccountItem)
  }
}
