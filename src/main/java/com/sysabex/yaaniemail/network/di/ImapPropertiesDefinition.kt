/*
 * Koin definition that builds the account scope's JavaMail Properties, passing the scope id as the
 * account id together with the AccountManager.
 */
package com.sysabex.yaaniemail.network.di

import com.sysabex.yaaniemail.accounts.AccountManager
import java.util.Properties
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** Creates JavaMail properties for the active account scope. */
internal object ImapPropertiesDefinition : (Scope, ParametersHolder) -> Properties {
    /**
     * Fails with an IllegalStateException, raised in createImapProperties, when the account has no
     * IMAP configuration.
     */
    override operator fun invoke(
        scope: Scope,
        it: ParametersHolder,
    ): Properties = createImapProperties(
        accountId = scope.id,
        accountManager = scope.get<AccountManager>()
    )
}
