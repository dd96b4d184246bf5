/*
 * Resolves a DateTimeProvider from the Koin scope of the currently selected account: the
 * AccountManager comes from the component's scope, its selected id names the account scope, and
 * the flag decides whether an account-type qualifier narrows the lookup.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import ad.b_2
import android.content.ComponentCallbacks
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountType
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoin
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition

class MailListFragmentSpecialInjectFromAccountScopeDefault1(
    private val callbacks: ComponentCallbacks,
    private val useAccountTypeQualifier: Boolean,
    private val parameters: ParametersDefinition?
) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        val accountManager = callbacks.getKoinScope().get<AccountManager>()
        val accountId = accountManager.selectedAccountId
        // Koin's getScope looks up an existing scope by id and does not create one, so the
        // selected account's scope must already be open.
        val scope = callbacks.getKoin().getScope(accountId)
        return scope.get<DateTimeProvider>(
            qualifier = if (useAccountTypeQualifier) b_2.b(accountManager.accountType(accountId)) else null,
            parameters = parameters
        )
    }
}
