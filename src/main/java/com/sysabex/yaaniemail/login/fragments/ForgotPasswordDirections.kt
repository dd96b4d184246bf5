/*
 * Creates the directions for leaving the forgot-password recovery options. Callers use the
 * companion's factory functions. Each one wraps its values in a private data class that fixes the
 * action id. When the navigator reads the arguments, that class copies its values into a fresh
 * Bundle under fixed keys, the argument names the destination reads. Because they are data
 * classes, two directions holding equal values compare equal.
 */
package com.sysabex.yaaniemail.login.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.login.data.NotAbleError
import java.io.Serializable

/**
 * Actions out of the forgot-password recovery options: the not-able page with its error, the contact
 * form, or the code screens for the phone number or the recovery address.
 */
class ForgotPasswordDirections private constructor() {
    private data class ToNotAbleError(
        val error: NotAbleError
    ) : NavDirections {
        override val actionId: Int = R.id.toForgotPasswordNotAbleError

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // The check runs on the declared type at run time. Parcelable is tried first, so a
                // type implementing both interfaces is stored as Parcelable, and an enum, being
                // Serializable, takes the second branch. Only a type implementing neither reaches
                // the throw, and only when the arguments are read, not when the direction is
                // created.
                if (Parcelable::class.java.isAssignableFrom(NotAbleError::class.java)) {
                    result.putParcelable("error", this.error as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(NotAbleError::class.java)) {
                    result.putSerializable("error", this.error as Serializable)
                } else {
                    throw UnsupportedOperationException(NotAbleError::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
                return result
            }
    }

    private data class ToContact(
        val email: String
    ) : NavDirections {
        override val actionId: Int = R.id.toForgotPasswordContact

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("email", this.email)
                return result
            }
    }

    private data class ToPhoneVerification(
        val email: String,
        val number: String
    ) : NavDirections {
        override val actionId: Int = R.id.toForgotPasswordPhoneVerification

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("email", this.email)
                result.putString("number", this.number)
                return result
            }
    }

    private data class ToMailVerification(
        val email: String,
        val otherEmail: String
    ) : NavDirections {
        override val actionId: Int = R.id.toForgotPasswordMailVerification

        override val arguments: Bundle
            get() {
                val result = Bundle()
                result.putString("email", this.email)
                result.putString("otherEmail", this.otherEmail)
                return result
            }
    }

    /**
     * Every factory but toNotAbleError passes the email on, so each of those three destinations
     * receives it under the same "email" key.
     */
    companion object {
        fun toNotAbleError(error: NotAbleError): NavDirections = ToNotAbleError(error)
        fun toContact(email: String): NavDirections = ToContact(email)
        fun toPhoneVerification(email: String, number: String): NavDirections = ToPhoneVerification(email, number)
        fun toMailVerification(email: String, otherEmail: String): NavDirections = ToMailVerification(email, otherEmail)
    }
}
