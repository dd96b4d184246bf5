/*
 * Resolves the ComposerViewModel through Koin, tied to the activity's own ViewModelStore. The same
 * instance is therefore returned for as long as that store lives. The activity's Koin scope
 * supplies the view model's dependencies.
 */
package com.sysabex.yaaniemail.ui.email.composer.activities

import org.koin.core.annotation.KoinInternalApi
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewmodel.CreationExtras
import com.sysabex.yaaniemail.ui.email.composer.viewmodel.ComposerViewModel
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class ComposerViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Qualifier?,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : Lambda<ViewModel>(arity = 0), () -> ViewModel {
    override fun invoke(): ViewModel {
        val viewModelStore = activity.viewModelStore

        // Extras from a supplied producer take priority; when no producer was given, the
        // activity's default creation extras are used.
        val extras = extrasProducer
            ?.invoke()

            ?: activity.defaultViewModelCreationExtras

        // The scope is read on each invoke rather than captured when the provider is built.
        val scope = activity.getKoinScope()

        return resolveViewModel(
            ComposerViewModel::class,
            viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = scope,
            parameters = parameters
        )
    }
}
