/*
 * Models the selected account as a closed set of states: none, a Jakarta account, or a Yaani
 * account carrying business and SSO flags. Each present state wraps an Android Account. Equality
 * and hashing are written by hand. Jakarta compares only the Android account, while Yaani also
 * compares both flags. So the same Android account with different flags gives unequal Yaani
 * states.
 */
package com.sysabex.yaaniemail.accounts

import android.accounts.Account

sealed interface AccountState {
    val androidAccount: Account?

    object Absent : AccountState {
        // Absent has no Android account, so accountId() yields an empty string for it.
        override val androidAccount: Account? = null
    }

    class JakartaAccount(override val androidAccount: Account) : AccountState {
         override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // A Yaani state wrapping the same Android account is never equal to a Jakarta one.
            if (other !is AccountState.JakartaAccount) return false

            if (androidAccount != other.androidAccount) return false

            return true
        }

        override fun hashCode(): Int {
            return androidAccount.hashCode()
        }

        override fun toString(): String {
            return "Jakarta(androidAccount=$androidAccount)"
        }
    }

    class YaaniAccount(
        override val androidAccount: Account,
        val isBusiness: Boolean,
        val isSso: Boolean,
    ) : AccountState {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AccountState.YaaniAccount) return false

            if (androidAccount != other.androidAccount) return false
            if (isBusiness != other.isBusiness) return false
            if (isSso != other.isSso) return false

            return true
        }

        override fun hashCode(): Int {
            var result = androidAccount.hashCode()
            // The fields are folded with multiplier 31 so states equal under equals hash alike.
            result = 31 * result + isBusiness.hashCode()
            result = 31 * result + isSso.hashCode()
            return result
        }

        override fun toString(): String {
            return "Yaani(androidAccount=$androidAccount, isBusiness=$isBusiness, isSso=$isSso)"
        }
    }
}
