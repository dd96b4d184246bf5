package com.sysabex.yaaniemail.mails.ui.email.composer.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel

import com.sysabex.yaaniemail.mails.ui.email.composer.viewmodel.ComposerViewModel

/**
 * Gets the [ComposerViewModel] for the given [ComponentActivity] with the given qualifier and parameters.
 * Creation extras come from the producer when it gives some, else from the activity's defaults.
 */
class ComposerViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Xa.a_2?,
    private val extrasProducer: (() -> V0.a_2)?,
    private val parameters: (() -> Any)?,
) : () -> ViewModel {

    override fun invoke(): ViewModel {
        val viewModelStore = activity.viewModelStore
        // The producer's extras, when present, replace the activity defaults entirely rather than
        // merging with them.
        val creationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        // Koin scope is taken from the activity, so bindings visible to this view model are those
        // of the activity's scope.
        val koinScope = Ha.a_2.a(activity)
        // mask 4 leaves the key argument at its default
        return gb.a_2.c(
            ComposerViewModel::class, viewModelStore, null, creationExtras,
            qualifier, koinScope, parameters, 4, null
        )
    }
}
