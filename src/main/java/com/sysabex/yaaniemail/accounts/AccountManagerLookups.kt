package com.sysabex.yaaniemail.accounts

/*
 * Account lookups on the AccountManager, under the names the callers use.
 */

@get:JvmName("accountIdsProperty")
val AccountManager.accountIds: List<String>
    get() = accountIdList

fun AccountManager.accountIds(): List<String> = accountIdList

fun AccountManager.getAccountIds(): List<String> = accountIdList

fun AccountManager.findAccount(accountId: String?): AccountState? = findAccountById(accountId)

/** Throws when no account has this id. */
fun AccountManager.requireAccount(accountId: String): AccountState = accountById(accountId)

/** The given id, or the selected account's when none is given. */
fun AccountManager.accountIdOrDefault(accountId: String? = null): String = accountId ?: selectedAccountId

fun AccountManager.getEmailAddress(accountId: String): String = findAccountById(accountId).accountId()

/**
 * Static-style account lookups used by the screens and workers.
 */
object AccountHelper {

    fun hasAccounts(accountManager: AccountManager): Boolean = accountManager.accountIdList.isNotEmpty()

    fun hasAccount(accountManager: AccountManager): Boolean = hasAccounts(accountManager)

    fun hasAnyAccount(accountManager: AccountManager): Boolean = hasAccounts(accountManager)

    /** True when an account is selected, i.e. a user is logged in. */
    fun hasLoggedInAccount(accountManager: AccountManager): Boolean = accountManager.isUserLoggedIn()

    fun isLoggedIn(accountManager: AccountManager): Boolean = accountManager.isUserLoggedIn()

    fun isSignedIn(accountManager: AccountManager): Boolean = accountManager.isUserLoggedIn()

    fun findAccount(accountManager: AccountManager, accountId: String?): AccountState? =
        accountManager.findAccountById(accountId)

    fun getAccount(accountManager: AccountManager, accountId: String?): AccountState? =
        accountManager.findAccountById(accountId)

    /** The e-mail addresses (account ids) of all accounts. */
    fun getAccountEmails(accountManager: AccountManager): List<String> = accountManager.accountIdList

    fun getAccountEmail(accountManager: AccountManager, accountId: String): String =
        accountManager.findAccountById(accountId).accountId()

    fun getAccountLabel(accountManager: AccountManager, accountId: String): String =
        accountManager.accountName(accountId).ifEmpty { accountId }

    fun quota(accountManager: AccountManager, accountId: String): AccountQuota = accountManager.quota(accountId)
}

/**
 * Static-style checks on one account.
 */
object AccountUtils {

    fun exists(account: AccountState?): Boolean = account.isExists()

    fun accountId(account: AccountState?): String = account.accountId()

    fun getAccountId(account: AccountState?): String = account.accountId()

    fun getEmail(account: AccountState?): String = account.accountId()

    fun isSsoUser(account: AccountState?): Boolean = account.isSso()

    fun isSsoAccount(account: AccountState?): Boolean = account.isSso()

    fun isBusinessUser(account: AccountState?): Boolean = account.isBusiness()

    fun isBusinessAccount(account: AccountState?): Boolean = account.isBusiness()

    fun isNonBusinessUser(account: AccountState?): Boolean = account.isYaani() && !account.isBusiness()

    /** Business and SSO accounts are managed by their organisation. */
    fun isManagedAccount(account: AccountState?): Boolean = account.isBusiness() || account.isSso()

    /** The account whose settings the appointment summary is formatted for (AppointmentSummaryFormatter). */
    fun getSettings(account: AccountState?): AccountState = account ?: AccountState.Absent
}

/** The selected account (ComposeAppointmentViewModel.formatAppointmentSummary). */
fun AccountManager.getCurrentAccount(): AccountState? = selectedAccount

/** The selected account's id; "" when no account is logged in. */
fun AccountManager.getCurrentAccountId(): String = selectedAccountId
