/*
 * Lazily resolves a MailListViewModel through Koin, storing it in the view-model store of
 * whichever owner the producer returns, so the fragment shares the instance held by that owner.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.sysabex.yaaniemail.ui.email.messages.viewmodels.MailListViewModel
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class MailListFragmentBindViewsActivityViewModel2(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : Lambda<ViewModel>(0), () -> ViewModel {
    override fun invoke(): ViewModel {
        val owner = ownerProducer() as ViewModelStoreOwner
        val viewModelStore: ViewModelStore = owner.viewModelStore
        // Creation extras come from the explicit producer first, then from the owner's defaults
        // when the owner is a ComponentActivity; otherwise they stay null until the next step.
        var extras: CreationExtras? = extrasProducer?.invoke() as CreationExtras?
            ?: if (owner is ComponentActivity) {
                owner.defaultViewModelCreationExtras
            } else {
                null
            }

        // Falls back to the fragment's own default extras, so resolveViewModel receives non-null
        // extras.
        extras = extras ?: this.fragment.defaultViewModelCreationExtras
        return (resolveViewModel(
            MailListViewModel::class,
            viewModelStore,
            null,
            extras,
            this.qualifier,
            this.fragment.getKoinScope(),
            this.parameters
        ) as MailListViewModel)
    }
}
