/*
 * Builds the three navigation actions that leave the username login screen. One carries no
 * arguments and uses ActionOnlyNavDirections, which supplies only the action id. The other two are
 * private classes whose arguments getter builds a fresh Bundle on each read. ActionToLoginPassword
 * stores the email as a String and the login type as Parcelable or Serializable, while
 * ActionToSsoWebViewFallback stores a Uri. Callers reach all three through the companion
 * functions, typed only as NavDirections.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.ui.login.enums.LoginType
import java.io.Serializable

class LoginWithUsernameFragmentDirections private constructor() {
  companion object {
    fun actionWithoutArgs(): NavDirections =
        ActionOnlyNavDirections(ViewIds.loginWithUsernameActionWithoutArgs)

    fun actionToLoginPassword(email: String, loginType: LoginType): NavDirections =
        ActionToLoginPassword(email, loginType)

    fun actionToSsoWebViewFallback(uri: Uri): NavDirections = ActionToSsoWebViewFallback(uri)
  }

  private class ActionToLoginPassword(
    private val email: String,
    private val loginType: LoginType,
  ) : NavDirections {
    override val actionId: Int = ViewIds.actionLoginWithUsernameToLoginPassword

    override val arguments: Bundle get() {
      val result = Bundle()
      // The email goes in as a plain String with no check, so an empty string is passed on
      // unchanged.
      result.putString("email", this.email)
      // LoginType is tested for Parcelable before Serializable. An enum is Serializable, so it
      // ends up in putSerializable unless it also implements Parcelable.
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

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionToLoginPassword) return false
      if (this.email != other.email) return false
      if (this.loginType != other.loginType) return false
      return true
    }

    /**
     * Combines as email.hashCode() * 31 + loginType.hashCode(), so the same email with a different
     * login type gives a different hash.
     */
    override fun hashCode(): Int {
      var result = email.hashCode()
      result = 31 * result + (loginType.hashCode())
      return result
    }

    override fun toString(): String {
      return "ActionLoginWithUsernameFragmentToLoginPasswordFragment(email=${this.email}, loginType=${this.loginType})"
    }
  }

  private class ActionToSsoWebViewFallback(
    private val uri: Uri,
  ) : NavDirections {
    override val actionId: Int = ViewIds.actionLoginWithUsernameToSsoWebViewFallback

    override val arguments: Bundle get() {
      val result = Bundle()
      // android.net.Uri implements Parcelable, so this branch is the one taken, and the
      // Serializable and exception branches never run for it.
      if (Parcelable::class.java.isAssignableFrom(Uri::class.java)) {
        result.putParcelable("uri", this.uri as Parcelable)
      } else if (Serializable::class.java.isAssignableFrom(Uri::class.java)) {
        result.putSerializable("uri", this.uri as Serializable)
      } else {
        throw UnsupportedOperationException(Uri::class.java.name +
            " must implement Parcelable or Serializable or must be an Enum.")
      }
      return result
    }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionToSsoWebViewFallback) return false
      if (this.uri != other.uri) return false
      return true
    }

    /**
     * The hash is the Uri's own hash, matching equals, which compares only the Uri.
     */
    override fun hashCode(): Int {
      var result = uri.hashCode()
      return result
    }

    override fun toString(): String {
      return "ActionLoginWithUsernameFragmentToSsoWebViewFallbackFragment(uri=${this.uri})"
    }
  }
}
