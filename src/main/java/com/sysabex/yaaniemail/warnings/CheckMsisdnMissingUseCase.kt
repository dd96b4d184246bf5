package com.sysabex.yaaniemail.warnings

import com.sysabex.yaaniemail.accounts.AccountField
import com.sysabex.yaaniemail.accounts.AccountManager

/** True when the account has no phone number (MSISDN) stored; the account's settings store it. */
class CheckMsisdnMissingUseCase(
    private val accountId: String,
    private val accountManager: AccountManager,
) {
    fun check(): Boolean = accountManager.getField(AccountField.MSISDN, accountId).isNullOrBlank()
}
