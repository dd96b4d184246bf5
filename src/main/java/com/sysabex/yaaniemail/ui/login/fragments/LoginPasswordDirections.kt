/*
 * Describes where the login-password screen can navigate: a default action with no arguments, the
 * password-expired screen, and two-factor authentication. The two actions that carry arguments are
 * private data classes reached only through the companion factories. Each builds a fresh Bundle on
 * every read of arguments, writing strings and ints directly and passing LoginType and
 * TwoFactorSource through a Parcelable-or-Serializable check. The Bundle keys written here must
 * match the names the destination screens read back, as LoginPasswordFragmentArgs does for its own
 * keys.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.ViewIds
import com.sysabex.yaaniemail.ui.login.enums.LoginType
import com.sysabex.yaaniemail.ui.login.enums.TwoFactorSource
import java.io.Serializable

class LoginPasswordDirections {

    private data class ActionLoginPasswordFragmentToPasswordExpiredFragment(private val email: String, private val token: String, private val loginType: LoginType) :
            NavDirections {

        override val actionId = ViewIds.actionLoginPasswordFragmentToPasswordExpiredFragment

        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                bundle.putString("email", email)
                bundle.putString("token", token)
                // Parcelable is checked before Serializable, so a type that implements both goes
                // in with putParcelable. If LoginType implements neither, reading arguments throws
                // instead of leaving the value out.
                if (Parcelable::class.java.isAssignableFrom(LoginType::class.java)) {
                    bundle.putParcelable("loginType", loginType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(LoginType::class.java)) {
                    bundle.putSerializable("loginType", loginType as Serializable)
                } else {
                    throw UnsupportedOperationException(
                            "${LoginType::class.java.name} must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                return bundle
            }
    }

    /**
     * Holds the values for the two-factor screen. The key strings written in arguments repeat
     * these property names exactly, including twofactortimout.
     */
    private data class ActionTwofactorauth(
            private val twofactortimout: Int,
            private val twofactorcode: String,
            private val accountId: String,
            private val loginSource: TwoFactorSource,
            private val loginType: LoginType
    ) : NavDirections {

        override val actionId = ViewIds.actionTwofactorauth

        override val arguments: Bundle
            get() {
                val bundle = Bundle()
                bundle.putInt("twofactortimout", twofactortimout)
                bundle.putString("twofactorcode", twofactorcode)
                bundle.putString("accountId", accountId)
                // Each of the two type-dependent values is checked on its own. A failure on
                // loginSource throws before loginType is written, so no partial Bundle is ever
                // returned.
                if (Parcelable::class.java.isAssignableFrom(TwoFactorSource::class.java)) {
                    bundle.putParcelable("loginSource", loginSource as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(TwoFactorSource::class.java)) {
                    bundle.putSerializable("loginSource", loginSource as Serializable)
                } else {
                    throw UnsupportedOperationException(
                            "${TwoFactorSource::class.java.name} must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                if (Parcelable::class.java.isAssignableFrom(LoginType::class.java)) {
                    bundle.putParcelable("loginType", loginType as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(LoginType::class.java)) {
                    bundle.putSerializable("loginType", loginType as Serializable)
                } else {
                    throw UnsupportedOperationException(
                            "${LoginType::class.java.name} must implement Parcelable or Serializable or must be an Enum."
                    )
                }
                return bundle
            }
    }

    companion object {

        fun actionDefault(): NavDirections = ActionOnlyNavDirections(ViewIds.actionLoginPasswordDefault)

        fun actionToPasswordExpired(email: String, token: String, loginType: LoginType): NavDirections = ActionLoginPasswordFragmentToPasswordExpiredFragment(email, token, loginType)

        /**
         * Arguments are passed to the constructor by position, so swapping two strings of the same
         * type, such as twofactorcode and accountId, would not be caught at compile time.
         */
        fun actionToTwofactorAuth(twofactortimout: Int, twofactorcode: String, accountId: String, loginSource: TwoFactorSource, loginType: LoginType): NavDirections = ActionTwofactorauth(
                twofactortimout, twofactorcode, accountId, loginSource,
                loginType
        )
    }
}
