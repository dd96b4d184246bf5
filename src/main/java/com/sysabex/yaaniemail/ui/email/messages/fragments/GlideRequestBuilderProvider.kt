/*
 * Turns a Koin request for GlideRequestBuilder into a callable. The lookup goes through the
 * component callbacks with the optional qualifier and parameters, and it runs on every invoke.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import android.content.ComponentCallbacks
import imageloading.GlideRequestBuilder
import org.koin.android.ext.android.get
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class GlideRequestBuilderProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> GlideRequestBuilder {
    override fun invoke() =
        callbacks.get<GlideRequestBuilder>(qualifier = qualifier, parameters = parameters)
}
