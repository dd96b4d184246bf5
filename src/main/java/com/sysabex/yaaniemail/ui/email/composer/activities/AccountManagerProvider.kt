/*
 * Lazily resolves an AccountManager from the Koin scope of the given component callbacks, passing
 * through the optional qualifier and parameters. Nothing is looked up until invoke runs.
 */
package com.sysabex.yaaniemail.ui.email.composer.activities

import org.koin.core.annotation.KoinInternalApi
import android.content.ComponentCallbacks
import com.sysabex.yaaniemail.accounts.AccountManager
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class AccountManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Lambda<Any>(arity = 0), () -> Any {
    /**
     * Each call does a fresh scope lookup and returns the result as Any, so a caller needing an
     * AccountManager has to cast it.
     */
    override fun invoke(): Any = callbacks.getKoinScope().get(
        clazz = AccountManager::class,
        qualifier = qualifier,
        parameters = parameters
    )
}
