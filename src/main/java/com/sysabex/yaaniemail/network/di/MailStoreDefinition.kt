/*
 * Koin definition that asks the account scope's Session for a Store matching the account's stored
 * STORE_URL.
 */
package com.sysabex.yaaniemail.network.di

import com.sysabex.yaaniemail.accounts.AccountManager
import javax.mail.Session
import javax.mail.Store
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Creates the JavaMail [Store] for the active account scope. */
internal object MailStoreDefinition : (Scope, ParametersHolder) -> Store {
    /**
     * The Session is scoped, so Store and Transport share one Session per account.
     */
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): Store = createMailStore(
        accountId = scope.id,
        session = scope.get<Session>(),
        accountManager = scope.get<AccountManager>()
    )
}
