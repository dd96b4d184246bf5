/*
 * Resolves the MailDetailViewModel through Koin each time it is invoked. It uses the
 * ViewModelStore from the owner producer and the fragment's Koin scope.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.sysabex.yaaniemail.ui.email.messages.viewmodels.MailDetailViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MailDetailViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: (() -> ParametersHolder)?

) : () -> MailDetailViewModel {
    override fun invoke(): MailDetailViewModel {
        val owner = ownerProducer()
        val viewModelStore = owner.viewModelStore
        // Unlike the list-view-model provider, the fallback here is the fragment's default extras,
        // whatever kind of owner was produced.
        val extras = extrasProducer?.invoke() ?: fragment.defaultViewModelCreationExtras
        // The ViewModel is kept in the owner's store, so a later call with the same key returns
        // the existing instance instead of creating a new one.
        return resolveViewModel(
            vmClass = MailDetailViewModel::class,
            viewModelStore = viewModelStore,
            extras = extras,
            qualifier = qualifier,
            scope = fragment.getKoinScope(),
            parameters = parameters
        )
    }
}
