package com.sysabex.yaaniemail.services.account.session

import com.sysabex.yaaniemail.accounts.AccountManager
import org.koin.java.KoinJavaComponent

/** The account session of the legacy screens: their Koin account scope is the selected account's. */
object AccountSession {

    /** Id of the Koin "ACCOUNT" scope of the selected account (the account id, as in contactsDetailsModule). */
    fun scopeId(): String = KoinJavaComponent.get<AccountManager>(AccountManager::class.java).selectedAccountId
}
