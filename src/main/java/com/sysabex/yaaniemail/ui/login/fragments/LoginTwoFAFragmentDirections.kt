/*
 * Builds the ways out of the two-factor login screen to the password-expired screen. One way
 * carries no arguments and the other carries email, token and login type.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.ui.login.enums.LoginType
import java.io.Serializable

public class LoginTwoFAFragmentDirections private constructor() {
  private data class ActionLoginTwoFAFragmentToPasswordExpiredFragment(
    private val email: String,
    private val token: String,
    private val loginType: LoginType,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_loginTwoFAFragment_to_passwordExpiredFragment

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("email", this.email)
        result.putString("token", this.token)
        // The declared LoginType class decides the branch, so the same one runs on every call. A
        // type that can be stored neither way makes reading arguments throw.
        if (Parcelable::class.java.isAssignableFrom(LoginType::class.java)) {
          result.putParcelable("loginType", this.loginType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(LoginType::class.java)) {
          result.putSerializable("loginType", this.loginType as Serializable)
        } else {
          throw UnsupportedOperationException(LoginType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  public companion object {
    /**
     * This uses a different action id from toPasswordExpiredWithArgs and sends an empty argument
     * bundle.
     */
    public fun toPasswordExpired(): NavDirections =
        ActionOnlyNavDirections(R.id.action_loginTwoFAFragment_to_passwordExpired)

    /**
     * email and token are non-null here, so both keys always hold a string.
     */
    public fun toPasswordExpiredWithArgs(
      email: String,
      token: String,
      loginType: LoginType,
    ): NavDirections = ActionLoginTwoFAFragmentToPasswordExpiredFragment(email, token, loginType)
  }
}
