/*
 * Resolves a MessageResourceHandler from the Koin scope of whichever account is selected when
 * invoke runs. The AccountManager is fetched from the component's scope without qualifier or
 * parameters. Its selected account id then picks the scope and, when the flag is set, the account
 * type that serves as a named qualifier.
 */
package com.sysabex.yaaniemail.ui.email.composer.activities

import org.koin.core.annotation.KoinInternalApi
import android.content.ComponentCallbacks
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountType
import kotlin.jvm.internal.Lambda
import app.network.api.MessageResourceHandler
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.named

@OptIn(KoinInternalApi::class)
class MessageResourceHandlerProvider(
    private val callbacks: ComponentCallbacks,
    private val useAccountTypeQualifier: Boolean,
    private val parameters: ParametersDefinition?
) : Lambda<Any>(arity = 0), () -> Any {
    override fun invoke(): Any {
        val accountManager = callbacks.getKoinScope().get<AccountManager>(
            clazz = AccountManager::class,
            qualifier = null,
            parameters = null
        )

        val selectedAccountId = accountManager.selectedAccountId
        // The selected account id doubles as the Koin scope id, so a scope with that id is where
        // the handler is looked up.
        val accountScope = callbacks.getKoin().getScope(
            selectedAccountId
        )

        // The flag decides between the handler registered under the account type's name and the
        // unqualified one.
        val qualifier = if (useAccountTypeQualifier) {
            named(
                accountManager.accountType(
                    accountId = selectedAccountId
                )
            )
        } else null

        // Only the caller's parameters reach this lookup; the AccountManager lookup above ignores
        // them.
        return accountScope.get(
            clazz = MessageResourceHandler::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
