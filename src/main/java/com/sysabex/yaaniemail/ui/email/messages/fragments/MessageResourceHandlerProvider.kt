/*
 * Fetches the MessageResourceHandler bound in the Koin scope whose id is the selected account id.
 * The selection is read again on each invoke, so after an account switch the call returns that
 * account's handler.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import ad.b_2
import android.content.ComponentCallbacks
import app.network.api.MessageResourceHandler
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.accountType
import org.koin.android.ext.android.get
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder

class MessageResourceHandlerProvider(
    private val callbacks: ComponentCallbacks,
    private val useAccountTypeQualifier: Boolean,
    private val parameters: (() -> ParametersHolder)?
) : () -> MessageResourceHandler {
    override fun invoke(): MessageResourceHandler {
        // The AccountManager comes from the component's own Koin context, not from an account
        // scope.
        val accountManager = callbacks.get<AccountManager>()
        val selectedAccountId =
            accountManager.selectedAccountId
        // Resolved from the scope of the currently selected account
        return callbacks.getKoin()
            .getScope(selectedAccountId)
            .get<MessageResourceHandler>(
                qualifier = if (useAccountTypeQualifier) {
                    // When the flag is set, the qualifier is b_2.b applied to the selected
                    // account's type. Otherwise it is null, which requests the scope's unqualified
                    // binding.
                    b_2.b(
                        accountType(
                            accountManager = accountManager,
                            selectedAccountId = selectedAccountId
                        )
                    )
                } else null,
                parameters = parameters,
            )
    }
}
