/*
 * Lazily resolves an AppConfigRepository from the Koin scope of the given component callbacks. The
 * optional qualifier and parameters are forwarded to the lookup unchanged.
 */
package com.sysabex.yaaniemail.ui.email.composer.activities

import org.koin.core.annotation.KoinInternalApi
import android.content.ComponentCallbacks
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class AppConfigRepositoryProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Lambda<Any>(arity = 0), () -> Any {
    /**
     * The lookup happens on every call, not once at construction, and the result is typed as Any,
     * so callers cast it themselves.
     */
    override fun invoke(): Any = callbacks.getKoinScope().get(
        clazz = AppConfigRepository::class,
        qualifier = qualifier,
        parameters = parameters
    )
}
