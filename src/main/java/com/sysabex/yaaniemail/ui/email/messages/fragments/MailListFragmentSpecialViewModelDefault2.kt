/*
 * Lazily resolves an AccountInfoViewModel through Koin, keeping it in the view-model store of the
 * owner the producer supplies and using the fragment's Koin scope for its dependencies.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.sysabex.yaaniemail.ui.settings.fragments.account.viewmodel.AccountInfoViewModel
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class MailListFragmentSpecialViewModelDefault2(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?
) : Lambda<ViewModel>(0), () -> ViewModel {
    override fun invoke(): ViewModel {
        val owner = ownerProducer() as ViewModelStoreOwner
        val viewModelStore: ViewModelStore = owner.viewModelStore
        // Unlike the MailListViewModel resolver, the owner's own default extras are never
        // consulted: missing extras fall straight back to the fragment's defaults.
        var extras = extrasProducer?.invoke() as CreationExtras?
        if (extras == null) {
            extras =  this.fragment.defaultViewModelCreationExtras
        }

        return (resolveViewModel(
            AccountInfoViewModel::class,
            viewModelStore,
            null,
            extras,
            this.qualifier,
            this.fragment.getKoinScope(),
            this.parameters
        ) as AccountInfoViewModel)
    }
}
