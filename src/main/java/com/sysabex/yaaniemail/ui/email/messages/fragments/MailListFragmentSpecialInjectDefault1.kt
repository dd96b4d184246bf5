/*
 * Each invoke looks up a GlideRequestBuilder in the Koin scope of the given component, applying
 * the optional qualifier and parameters; the result is typed as Any, so callers must cast it.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import android.content.ComponentCallbacks
import imageloading.GlideRequestBuilder
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class MailListFragmentSpecialInjectDefault1(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any =
        callbacks.getKoinScope().get<GlideRequestBuilder>(qualifier, parameters)
}
