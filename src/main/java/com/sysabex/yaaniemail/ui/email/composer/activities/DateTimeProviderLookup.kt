/*
 * Resolves a DateTimeProvider from the Koin scope belonging to the currently selected account, so
 * each call follows whichever account is selected at that moment. The AccountManager comes from
 * the component's own scope first. Its selected id names the account scope and, when requested,
 * supplies the account type used as the qualifier.
 */
package com.sysabex.yaaniemail.ui.email.composer.activities

import org.koin.core.annotation.KoinInternalApi
import android.content.ComponentCallbacks
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountType
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.named

@OptIn(KoinInternalApi::class)
class DateTimeProviderLookup(
    private val callbacks: ComponentCallbacks,
    private val useAccountTypeQualifier: Boolean,
    private val parameters: ParametersDefinition?
) : Lambda<Any>(arity = 0), () -> Any {
    override fun invoke(): Any {
        // Fetched with no qualifier or parameters, independent of the parameters given to this
        // lookup.
        val accountManager = callbacks.getKoinScope().get<AccountManager>(
            clazz = AccountManager::class,
            qualifier = null,
            parameters = null
        )

        val selectedAccountId = accountManager.selectedAccountId

        // The selected account id is used directly as the Koin scope id.
        val accountScope = callbacks.getKoin().getScope(
            selectedAccountId
        )

        // With the flag set, the definition registered under the account's type name is chosen;
        // otherwise the unqualified definition in the account scope is used.
        val qualifier = if (useAccountTypeQualifier) {
            named(
                accountManager.accountType(
                    accountId = selectedAccountId
                )
            )
        } else null

        return accountScope.get(
            clazz = DateTimeProvider::class,
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
