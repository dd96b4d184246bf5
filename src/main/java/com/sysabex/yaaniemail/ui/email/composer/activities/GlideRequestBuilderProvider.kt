/*
 * Lazily resolves a GlideRequestBuilder from the Koin scope of the given component callbacks. The
 * optional qualifier and parameters are forwarded unchanged.
 */
package com.sysabex.yaaniemail.ui.email.composer.activities

import org.koin.core.annotation.KoinInternalApi
import android.content.ComponentCallbacks
import imageloading.GlideRequestBuilder
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class GlideRequestBuilderProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Lambda<Any>(arity = 0), () -> Any {
    /**
     * A new scope lookup runs on each call, and the result is returned as Any for the caller to
     * cast.
     */
    override fun invoke(): Any = callbacks.getKoinScope().get(
        clazz = GlideRequestBuilder::class,
        qualifier = qualifier,
        parameters = parameters
    )
}
