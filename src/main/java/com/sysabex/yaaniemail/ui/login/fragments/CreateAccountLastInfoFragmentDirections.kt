/*
 * Builds the navigation requests that lead from the last signup-info screen to one of two
 * code-entry screens, each carrying the same three values. Callers use the companion factories,
 * which hide the two private direction classes, and the navigation controller then reads actionId
 * and arguments. The bundle is built each time arguments is read, so a value that cannot be stored
 * throws at navigation time, not when the factory is called.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.models.CreateAccountItem
import com.sysabex.yaaniemail.model.SignupData
import java.io.Serializable

/**
 * The private constructor means the class is only reached through its companion factories.
 */
public class CreateAccountLastInfoFragmentDirections private constructor() {
  private data class ActionCreateAccountLastInfoFragmentToCreateAccountEnterMailCodeFragment(
    private val signupdata: SignupData,
    private val isLastStep: Boolean,
    private val createAccountItem: CreateAccountItem?,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_createAccountLastInfoFragment_to_createAccountEnterMailCodeFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The check is on the declared class, not the runtime object, so the same branch runs on
        // every call. Parcelable wins when SignupData implements both.
        if (Parcelable::class.java.isAssignableFrom(SignupData::class.java)) {
          result.putParcelable("signupdata", this.signupdata as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SignupData::class.java)) {
          result.putSerializable("signupdata", this.signupdata as Serializable)
        } else {
          // signupdata is required, so a type that can be neither parcelled nor serialized fails
          // here rather than arriving without the key.
          throw UnsupportedOperationException(SignupData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putBoolean("isLastStep", this.isLastStep)
        // A null createAccountItem is still stored under the key. If the class were neither
        // Parcelable nor Serializable, no branch would match and the key would be absent, with no
        // exception.
        if (Parcelable::class.java.isAssignableFrom(CreateAccountItem::class.java)) {
          result.putParcelable("createAccountItem", this.createAccountItem as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CreateAccountItem::class.java)) {
          result.putSerializable("createAccountItem", this.createAccountItem as Serializable?)
        }
        return result
      }
  }

  /**
   * The keys are the same as in the mail-code action and only the action id differs, so both
   * destinations read "signupdata", "isLastStep" and "createAccountItem".
   */
  private data class ActionCreateAccountLastInfoFragmentToCreateAccountEnterTheCodeFragment(
    private val signupdata: SignupData,
    private val isLastStep: Boolean,
    private val createAccountItem: CreateAccountItem?,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_createAccountLastInfoFragment_to_createAccountEnterTheCodeFragment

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

  public companion object {
    public fun toEnterMailCode(
      signupdata: SignupData,
      isLastStep: Boolean,
      createAccountItem: CreateAccountItem?,
    ): NavDirections =
        ActionCreateAccountLastInfoFragmentToCreateAccountEnterMailCodeFragment(signupdata,
        isLastStep, createAccountItem)

    public fun toEnterTheCode(
      signupdata: SignupData,
      isLastStep: Boolean,
      createAccountItem: CreateAccountItem?,
    ): NavDirections =
        ActionCreateAccountLastInfoFragmentToCreateAccountEnterTheCodeFragment(signupdata, isLastStep,
        createAccountItem)
  }
}
