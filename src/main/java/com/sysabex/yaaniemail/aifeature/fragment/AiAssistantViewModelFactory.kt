/*
 * Supplies an AiAssistantViewModel on demand as a no-argument function, so it can be handed to
 * anything that expects a lazy ViewModel creator.
 */
package com.sysabex.yaaniemail.aifeature.fragment

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.sysabex.yaaniemail.aifeature.viewmodel.AiAssistantViewModel
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

// Resolves the view model through Koin, using the fragment's Koin scope.
class AiAssistantViewModelFactory(
    private val fragment: Fragment,
    private val qualifier: Qualifier?,
    private val storeOwnerProvider: () -> ViewModelStoreOwner,
    private val extrasProvider: (() -> CreationExtras)?,
    private val parametersProvider: (() -> ParametersHolder)?
) : () -> ViewModel {
    /**
     * Each call reads the store-owner and extras providers anew. The fragment's default creation
     * extras are used only when no extras provider was given. No explicit store key is passed.
     */
    override fun invoke(): ViewModel = resolveViewModel(
        AiAssistantViewModel::class,
        storeOwnerProvider().viewModelStore,
        null,
        extrasProvider?.invoke() ?: fragment.defaultViewModelCreationExtras,
        qualifier,
        fragment.getKoinScope(),
        parametersProvider,
    )
}
