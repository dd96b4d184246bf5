package com.sysabex.yaaniemail.accounts

import android.accounts.Account

/*
 * Checks on one account state, under the names the callers use. An account id is the e-mail
 * address the account was added with; Absent and null have no account.
 */

fun AccountState?.hasAccount(): Boolean = this?.androidAccount != null

fun AccountState?.isLoggedIn(): Boolean = hasAccount()

fun AccountState?.isAccountValid(): Boolean = accountId().isNotEmpty()

fun isValidAccount(account: AccountState?): Boolean = account.isAccountValid()

fun AccountState?.isUsableAccount(): Boolean = accountId().isNotEmpty()

fun isAccountExisting(account: AccountState?): Boolean = account.isExists()

@JvmName("isAccountReadyCheck")
fun AccountState?.isAccountReady(): Boolean = accountId().isNotEmpty()

val AccountState?.isAccountReady: Boolean
    get() = accountId().isNotEmpty()

fun AccountState?.toEmail(): String = accountId()

fun AccountState?.accountEmail(): String = accountId()

fun AccountState?.getAccountId(): String = accountId()

fun getEmail(account: AccountState?): String = account.accountId()

fun AccountState?.getAndroidAccount(): Account? = this?.androidAccount

fun AccountState?.isYaaniAccount(): Boolean = isYaani()

fun AccountState?.isBusinessUser(): Boolean = isBusiness()

fun AccountState?.isSsoSessionActive(): Boolean = isSso()

/** An IMAP account added with its own server settings, not a Yaani account. */
fun AccountState?.isExternalAccount(): Boolean = this is AccountState.JakartaAccount

/** Calendar, the bottom navigation, the server-sent events and the REST mail list exist only for Yaani accounts. */
fun AccountState?.isCalendarEnabled(): Boolean = isYaani()

fun AccountState?.supportsBottomNavigation(): Boolean = isYaani()

/** A personal Yaani account, as opposed to a business one or an IMAP (Jakarta) account. */
fun AccountState?.isIndividualAccount(): Boolean = isYaani() && !isBusiness()

fun AccountState?.shouldUseWebSocket(): Boolean = isYaani()

fun AccountState?.isSupported(): Boolean = isYaani()

fun AccountState?.isSsoAccount(): Boolean = isSso()

fun AccountState?.isBusinessAccount(): Boolean = isBusiness()

/** A Yaani mail account, whose server also serves the company directory (global contacts). */
fun AccountState?.isMailAccount(): Boolean = isYaani()

/** Only Yaani accounts have a server-side account config; IMAP accounts have none. */
fun AccountState?.isAccountEligible(): Boolean = isYaani()
