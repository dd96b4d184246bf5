package com.sysabex.yaaniemail.mails.ui.email.composer.activities

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModel

import com.sysabex.yaaniemail.mails.maillist.viewmodel.MailListViewModel

/**
 * Gets the [MailListViewModel] for the given [ComponentActivity] with the given qualifier and parameters.
 * Creation extras come from the producer when it gives some, else from the activity's defaults.
 */
class MailListViewModelProvider(
    private val activity: ComponentActivity,
    private val qualifier: Xa.a_2?,
    private val extrasProducer: (() -> V0.a_2)?,
    private val parameters: (() -> Any)?,
) : () -> ViewModel {

    /**
     * The view model is kept in the activity's store, so later calls for the same activity return
     * the same instance instead of a new one.
     */
    override fun invoke(): ViewModel {
        val viewModelStore = activity.viewModelStore
        // A producer that returns extras overrides the defaults wholly; a null producer falls back
        // to the activity's defaults.
        val creationExtras = extrasProducer?.invoke() ?: activity.defaultViewModelCreationExtras
        val koinScope = Ha.a_2.a(activity)
        // mask 4 leaves the key argument at its default
        return gb.a_2.c(
            MailListViewModel::class, viewModelStore, null, creationExtras,
            qualifier, koinScope, parameters, 4, null
        )
    }
}
