/*
 * Lazily resolves a UserBehaviorManager from the Koin scope of the given component callbacks. The
 * optional qualifier and parameters pass straight through to the lookup.
 */
package com.sysabex.yaaniemail.ui.email.composer.activities

import org.koin.core.annotation.KoinInternalApi
import android.content.ComponentCallbacks
import com.sysabex.yaaniemail.services.analytics.UserBehaviorManager
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class UserBehaviorManagerProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Lambda<Any>(arity = 0), () -> Any {
    /**
     * The manager is fetched from the current scope on every call and returned as Any, so the
     * caller casts it.
     */
    override fun invoke(): Any = callbacks.getKoinScope().get(
        clazz = UserBehaviorManager::class,
        qualifier = qualifier,
        parameters = parameters
    )
}
