/*
 * Models the two kinds of mail account the app holds as a sealed hierarchy, so a `when` over
 * AccountData can cover ImapAccountData and YaaniAccountData exhaustively. The private base
 * constructor and the internal subclass constructors mean instances can only be created from
 * inside this module. Each subclass fixes its own accountType: JAKARTA for IMAP and YAANI for
 * Yaani. Both subclasses share the id, name and access token through abstract properties. Each one
 * writes its own equals and hashCode over all its constructor values, so two accounts are equal
 * only when every field matches.
 */
package com.sysabex.yaaniemail.data.models

import com.sysabex.yaaniemail.data.types.AccountType

/**
 * Data representation of mail address with needed credentials
 */

sealed class AccountData private constructor(val accountType: AccountType) {

    /**
     * This is the first field compared in equals and the starting value of each hashCode.
     */
    abstract val accountId: String

    abstract val accountName: String

    /**
     * This is nullable here so ImapAccountData can leave it null, while YaaniAccountData narrows
     * its override to a non-null String.
     */
    abstract val accessToken: String?

    class ImapAccountData internal constructor(
        override val accountId: String,
        override val accountName: String,
        override val accessToken: String?,
        val incomingUrl: String,
        val outgoingUrl: String,
        val imapPropertiesConfiguration: ImapPropertiesConfiguration,
        val refreshToken: String?,
    ) : AccountData(AccountType.JAKARTA) {

        override fun toString(): String {
            return "ImapAccountData(accountId=${this.accountId}, " +
                "accountName=${this.accountName}, " +
                "accessToken=${this.accessToken}, " +
                "incomingUrl=${this.incomingUrl}, " +
                "outgoingUrl=${this.outgoingUrl}, " +
                "imapPropertiesConfiguration=${this.imapPropertiesConfiguration}, " +
                "refreshToken=${this.refreshToken})"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // ImapAccountData is final, so this check rejects anything that is not exactly this
            // type, including a YaaniAccountData with the same shared values.
            if (other !is ImapAccountData) return false

            if (this.accountId != other.accountId) return false
            if (this.accountName != other.accountName) return false
            if (this.accessToken != other.accessToken) return false
            if (this.incomingUrl != other.incomingUrl) return false
            if (this.outgoingUrl != other.outgoingUrl) return false
            // This delegates to ImapPropertiesConfiguration's own equals, matching the hashCode
            // term that uses the same value.
            if (this.imapPropertiesConfiguration != other.imapPropertiesConfiguration) return false
            if (this.refreshToken != other.refreshToken) return false

            return true
        }

        override fun hashCode(): Int {
            // Each field is folded in constructor order as result = 31 * result + fieldHash,
            // wrapping on Int overflow. A null token adds 0, so two objects that are equal in
            // every field get equal hashes.
            var result = this.accountId.hashCode()
            result = 31 * result + this.accountName.hashCode()
            result = 31 * result + (this.accessToken?.hashCode() ?: 0)
            result = 31 * result + this.incomingUrl.hashCode()
            result = 31 * result + this.outgoingUrl.hashCode()
            result = 31 * result + this.imapPropertiesConfiguration.hashCode()
            result = 31 * result + (this.refreshToken?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Yaani account data representation
     */
    class YaaniAccountData internal constructor(
        override val accountId: String,
        override val accountName: String,
        override val accessToken: String,
        val pushNotificationId: String,
        val appEndPoint: String,
        val webSocketEndPoint: String,
        val isPinLockRequired: Boolean? = null,
        val ssoDeviceId: String = "",
    ) : AccountData(AccountType.YAANI) {

        override fun toString(): String {
            return "YaaniAccountData(accountId=${this.accountId}, " +
                "accountName=${this.accountName}, " +
                "accessToken=${this.accessToken}, " +
                "pushNotificationId=${this.pushNotificationId}, " +
                "appEndPoint=${this.appEndPoint}, " +
                "webSocketEndPoint=${this.webSocketEndPoint}, " +
                "isPinLockRequired=${this.isPinLockRequired}, " +
                "ssoDeviceId=${this.ssoDeviceId})"
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is YaaniAccountData) return false

            if (this.accountId != other.accountId) return false
            if (this.accountName != other.accountName) return false
            if (this.accessToken != other.accessToken) return false
            if (this.pushNotificationId != other.pushNotificationId) return false
            if (this.appEndPoint != other.appEndPoint) return false
            if (this.webSocketEndPoint != other.webSocketEndPoint) return false
            // The nullable flag is compared directly, so null and false count as different values.
            if (this.isPinLockRequired != other.isPinLockRequired) return false
            if (this.ssoDeviceId != other.ssoDeviceId) return false

            return true
        }

        /**
         * This uses the same 31-based fold as ImapAccountData. Only isPinLockRequired can be null
         * here, and when it is null it adds 0.
         */
        override fun hashCode(): Int {
            var result = this.accountId.hashCode()
            result = 31 * result + this.accountName.hashCode()
            result = 31 * result + this.accessToken.hashCode()
            result = 31 * result + this.pushNotificationId.hashCode()
            result = 31 * result + this.appEndPoint.hashCode()
            result = 31 * result + this.webSocketEndPoint.hashCode()
            result = 31 * result + (this.isPinLockRequired?.hashCode() ?: 0)
            result = 31 * result + this.ssoDeviceId.hashCode()
            return result
        }
    }
}
