/*
 * Resolves ImapAccountSetupViewModel through Koin on each call, so a fragment can pass it wherever
 * a function that produces the view model is expected. The store comes from whatever owner
 * ownerProducer returns at call time. Resolution uses the fragment's Koin scope, qualifier and
 * parameters.
 */
package com.sysabex.yaaniemail.ui.login.fragments

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.sysabex.yaaniemail.ui.login.viewmodels.ImapAccountSetupViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

@OptIn(KoinInternalApi::class)
class ImapAccountSetupViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val ownerProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parameters: ParametersDefinition?,
) : () -> ImapAccountSetupViewModel {
    /**
     * Caller-supplied extras take priority; when extrasProducer is null, the fragment's default
     * creation extras are used instead.
     */
    override fun invoke(): ImapAccountSetupViewModel = resolveViewModel(
        vmClass = ImapAccountSetupViewModel::class,
        viewModelStore = ownerProducer().viewModelStore,
        extras = extrasProducer?.invoke()
            ?: fragment.defaultViewModelCreationExtras,
        qualifier = qualifier,
        scope = fragment.getKoinScope(),
        parameters = parameters,
    )
}
