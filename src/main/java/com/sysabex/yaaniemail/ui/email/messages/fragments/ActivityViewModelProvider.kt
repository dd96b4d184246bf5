/*
 * Resolves a MailListViewModel through Koin into the ViewModelStore that the owner producer
 * yields, so its lifetime follows that owner rather than the fragment. Each invoke reads the
 * owner, extras and Koin scope again.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.sysabex.yaaniemail.ui.email.messages.viewmodels.MailListViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ActivityViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?
) : () -> MailListViewModel {
    override fun invoke(): MailListViewModel {
        // The owner producer runs only when the ViewModel is requested, not when this provider is
        // built.
        val owner = ownerProducer()
        val viewModelStore = owner.viewModelStore
        // Explicit extras win. Otherwise a ComponentActivity owner supplies its own default
        // extras, and any other owner falls back to the fragment's defaults.
        val extras = extrasProducer?.invoke() ?: run {
            val method = if (owner is ComponentActivity) {
                owner.defaultViewModelCreationExtras
            } else {
                fragment.defaultViewModelCreationExtras
            }
            method
        }
        // The Koin scope stays the fragment's, even when the store belongs to another owner.
        return resolveViewModel(
            vmClass = MailListViewModel::class,
            viewModelStore = viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }
}
