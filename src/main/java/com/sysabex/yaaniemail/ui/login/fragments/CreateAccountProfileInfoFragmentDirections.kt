/*
 * Builds the two ways out of the profile-info signup screen: forward to the security step with the
 * signup data, or to username login with an optional email. Each factory returns a NavDirections
 * whose bundle is built only when arguments is read.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.model.SignupData
import java.io.Serializable

public class CreateAccountProfileInfoFragmentDirections private constructor() {
  private data class ActionCreateAccountProfileInfoFragmentToCreateAccountSecurity(
    private val signupdata: SignupData,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_createAccountProfileInfoFragment_to_createAccountSecurity

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The declared SignupData class decides the branch, so the same branch runs every time. If
        // the class is neither Parcelable nor Serializable, reading arguments throws rather than
        // navigating without the key.
        if (Parcelable::class.java.isAssignableFrom(SignupData::class.java)) {
          result.putParcelable("signupdata", this.signupdata as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(SignupData::class.java)) {
          result.putSerializable("signupdata", this.signupdata as Serializable)
        } else {
          throw UnsupportedOperationException(SignupData::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  private data class ActionCreateAccountProfileInfoFragmentToLoginWithUsernameFragment(
    private val email: String? = null,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_createAccountProfileInfoFragment_to_loginWithUsernameFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The key is written even for null, so the destination sees "email" present with a null
        // value rather than absent.
        result.putString("email", this.email)
        return result
      }
  }

  public companion object {
    public fun toCreateAccountSecurity(signupdata: SignupData): NavDirections =
        ActionCreateAccountProfileInfoFragmentToCreateAccountSecurity(signupdata)

    public fun toLoginWithUsername(email: String? = null): NavDirections =
        ActionCreateAccountProfileInfoFragmentToLoginWithUsernameFragment(email)
  }
}
