/*
 * Turns one Android account into a multi-line block of log text. The public describeAccount only
 * forwards to the private builder. The builder reads each stored field through AccountManager by
 * the account name and gets a masked token from TokenRepository. It converts stored millisecond
 * timestamps to readable dates with formatDate and formats quota sizes with AttachmentFileHelper.
 */
package com.sysabex.yaaniemail.utilities.logging

import android.accounts.Account
import com.sysabex.yaaniemail.accounts.AccountField
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.quota
import com.sysabex.yaaniemail.repository.login.TokenRepository
import com.sysabex.yaaniemail.utils.AttachmentFileHelper
import com.sysabex.yaaniemail.utils.datetime.formatMillis

/**
 * Each call reads current values again, so the text shows the account as it is at the moment of
 * the call.
 */
@Suppress("DEPRECATION")
fun describeAccount(accountManager: AccountManager,
                    tokenRepository: TokenRepository,
                    account: Account): String {

    return buildAccountDescription(accountManager, tokenRepository, account)
}

/**
 * Stored times are held as strings of epoch milliseconds; a null or non-numeric string, such as
 * "abc", gives null instead of throwing.
 */
private fun String?.formatDate(): String? {
    return this
        ?.toLongOrNull()
        ?.let { longValue -> longValue.formatMillis("yyyy-MM-dd HH:mm:ss:SSS") }
}

private fun buildAccountDescription(accountManager: AccountManager,
                                    tokenRepository: TokenRepository,
                                    account: Account): String {

    // Every entry starts on a new line and the text also ends with a line separator, so
    // descriptions printed one after another stay apart. A null field is appended as the text
    // "null". The quota is looked up twice, once for each size.
    return StringBuilder()
        .append(System.lineSeparator())
        .append("accountId: ")
        .append(account.name)
        .append(System.lineSeparator())
        .append("apiEndpoint: ")
        .append(accountManager.getField(AccountField.API_ENDPOINT, account.name))
        .append(System.lineSeparator())
        .append("maskedAccessToken: ")
        .append(account.name.let { tokenRepository.maskToken(it) })
        .append(System.lineSeparator())
        .append("addedAt: ")
        .append(accountManager.getField(AccountField.ADDED_AT, account.name).formatDate())
        .append(System.lineSeparator())
        .append("lastTokenRefreshTime: ")
        .append(accountManager.getField(AccountField.LAST_TOKEN_REFRESH_TIME, account.name)
                        .formatDate())
        .append(System.lineSeparator())
        .append("lastSelectionTime: ")
        .append(accountManager.getField(AccountField.LAST_SELECTION_TIME, account.name)
                        .formatDate())
        .append(System.lineSeparator())
        .append("quotaUsage: ")
        .append(AttachmentFileHelper.formatFileSize(accountManager.quota(account.name).usedQuota, false))
        .append(System.lineSeparator())
        .append("totalUsage: ")
        .append(AttachmentFileHelper.formatFileSize(accountManager.quota(account.name).totalQuota, false))
        .append(System.lineSeparator())
        .toString()
}
