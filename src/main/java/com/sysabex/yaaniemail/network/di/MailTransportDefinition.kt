/*
 * Koin definition that asks the account scope's Session for a Transport matching the account's
 * stored TRANSPORT_URL.
 */
package com.sysabex.yaaniemail.network.di

import com.sysabex.yaaniemail.accounts.AccountManager
import javax.mail.Session
import javax.mail.Transport
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Creates the JavaMail [Transport] for the active account scope. */
internal object MailTransportDefinition : (Scope, ParametersHolder) -> Transport {
    /**
     * Resolving the Session first builds it from the scoped Properties if it does not yet exist.
     */
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): Transport = createMailTransport(
        accountId = scope.id,
        session = scope.get<Session>(),
        accountManager = scope.get<AccountManager>()
    )
}
