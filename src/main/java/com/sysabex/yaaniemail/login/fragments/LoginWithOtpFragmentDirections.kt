/*
 * Supplies the directions out of the one-time-code login. toWelcome carries no arguments. toVerify
 * wraps the address, token and login type in a private data class whose action id is
 * toPasswordExpired. That class writes them into a new Bundle under "email", "token" and
 * "loginType" when the navigator reads its arguments.
 */
package com.sysabex.yaaniemail.login.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.login.enums.LoginType
import java.io.Serializable

/**
 * Actions out of the one-time-code login: back to welcome, or to the password-expired screen with
 * the address, the token and the login type.
 */
class LoginWithOtpFragmentDirections private constructor() {
    private data class ToVerify(
        val email: String,
        val token: String,
        val loginType: LoginType
    ) : NavDirections {
        override val actionId: Int = R.id.toPasswordExpired

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("email", this.email)
                result.putString("token", this.token)
                // The strings go in directly, but the LoginType needs a runtime check. Parcelable
                // is tried before Serializable, and an enum is Serializable, so an enum lands in
                // the second branch. A type implementing neither throws only when the arguments
                // are read.
                if (Parcelable::class.java.isAssignableFrom(LoginType::class.java)) {
                    result.putParcelable("loginType", this.loginType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(LoginType::class.java)) {
                    result.putSerializable("loginType", this.loginType as Serializable)
                } else {
                    throw UnsupportedOperationException(LoginType::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    companion object {
        fun toWelcome(): NavDirections = ActionOnlyNavDirections(R.id.toWelcome)
        fun toVerify(email: String, token: String, loginType: LoginType): NavDirections = ToVerify(email, token, loginType)
    }
}
