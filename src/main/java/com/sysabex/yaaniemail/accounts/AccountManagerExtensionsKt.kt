/*
 * Extension functions that read and write per-account fields through AccountManager's getField and
 * saveField keyed by AccountField, resolve account states by id, and wrap Android AccountManager
 * user data so a null account is skipped. Several read paths substitute defaults instead of
 * returning null. For example, accountType logs and returns an empty string, and quota falls back
 * to a zero quota. Saved values are plain text, so readers parse them back themselves.
 */
package com.sysabex.yaaniemail.accounts

import android.accounts.Account
import com.sysabex.yaaniemail.utils.exception.ErrorLogException
import json.GsonProvider
import logging.AppLogger

val AccountManager.accountIdList: List<String>
    get() {
        // Accounts with an empty id (no Android account name) are dropped, so the list only holds
        // named accounts.
        return this.accounts.map { it.accountId() }.filter { it.isNotEmpty() }
    }

fun AccountManager.accountName(accountId: String = selectedAccountId): String {
    return getField(AccountField.NAME, accountId).orEmpty()
}

fun AccountManager.quota(accountId: String): AccountQuota {
    return AccountQuota.fromJson(getField(AccountField.QUOTA, accountId))
}

fun AccountManager.accountType(accountId: String): String {
    return getField(AccountField.ACCOUNT_TYPE, accountId)
        ?: AppLogger.logException(ErrorLogException("accountType is null")).let { "" }
}

fun AccountManager.currentNonEmptyAccountState(): AccountState? {
    val account = this.selectedAccount
    // Absent is turned into null so callers can test presence with a null check; isUserLoggedIn
    // depends on this.
    return if (account is AccountState.Absent) null else account
}

fun AccountManager.isPinCodeRequired(): Boolean {
    return getField(AccountField.PIN_LOCK_REQUIRED)?.toBoolean()
        ?: selectedAccount.isSysabex()
}

fun AccountManager.isUserLoggedIn(): Boolean {
    return this.currentNonEmptyAccountState() != null
}

fun AccountManager.accountById(accountId: String): AccountState {
    // This throws when no account matches; findAccountById is the non-throwing variant and also
    // gives null for a null id.
    return this.accounts.firstOrNull { it.accountId() == accountId }
        ?: throw IllegalStateException("Cannot resolve account: '$accountId'")
}

fun AccountManager.findAccountById(accountId: String?): AccountState? {
    if (accountId == null) return null
    return this.accounts.firstOrNull { it.accountId() == accountId }
}

/**
 * A null account gives null.
 */
fun android.accounts.AccountManager.getUserData(acc: Account?, field: AccountField): String? =
    acc?.let { this.getUserData(it, field.stringKey) }

fun android.accounts.AccountManager.setUserData(acc: Account?, field: AccountField, value: String) {
    acc?.let {
        this.setUserData(it, field.stringKey, value)
    }
}

fun AccountManager.saveNameAndQuota(accountId: String, name: String, accountQuota: AccountQuota) {
    this.saveField(AccountField.NAME, name, accountId)
    // Quota is saved as JSON so that quota() can read it back through AccountQuota.fromJson.
    this.saveField(AccountField.QUOTA, GsonProvider.gson.toJson(accountQuota, AccountQuota::class.java), accountId)
}

fun AccountManager.saveNameAndMobile(accountId: String, name: String, mobile: String) {
    this.saveField(AccountField.NAME, name, accountId)
    this.saveField(AccountField.MSISDN, mobile, accountId)
    // Saving name and mobile also stamps the profile picture update time with the current epoch
    // millis.
    this.updateLastProfilePictureTime(accountId)
}

/**
 * The flag is stored as text; isPinCodeRequired treats only "true" (any case) as required.
 */
fun AccountManager.setPinLockRequired(accountId: String, isPinLockRequired: String) {
    this.saveField(AccountField.PIN_LOCK_REQUIRED, isPinLockRequired, accountId)
}

fun AccountManager.setPushNotificationId(accountId: String, pushNotificationId: String) {
    this.saveField(AccountField.PUSH_NOTIFICATION_ID, pushNotificationId, accountId)
}

fun AccountManager.setSsoDeviceId(accountId: String, ssoDeviceId: String) {
    this.saveField(AccountField.SSO_DEVICE_ID, ssoDeviceId, accountId)
}

fun AccountManager.updateLastProfilePictureTime(accountId: String) {
    this.saveField(AccountField.LAST_PROFILE_PICTURE_UPDATE_TIME, System.currentTimeMillis().toString(), accountId)
}
