/*
 * Each invocation asks the component's Koin scope for an AdvancedSearchFeatureToggle with the
 * optional qualifier and parameters, and returns it as Any, so the caller casts it to its real
 * type.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import android.content.ComponentCallbacks
import com.sysabex.yaaniemail.featuretoggle.AdvancedSearchFeatureToggle
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class MailListFragmentSpecialInjectDefault3(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any =
        callbacks.getKoinScope().get<AdvancedSearchFeatureToggle>(qualifier, parameters)
}
