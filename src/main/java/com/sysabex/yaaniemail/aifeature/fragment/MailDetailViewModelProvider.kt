/*
 * Produces the MailDetailViewModel from the owner that storeProducer returns, using that owner's
 * ViewModelStore and a scope taken from the fragment, along with the qualifier and parameters.
 */
package com.sysabex.yaaniemail.aifeature.fragment

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import com.sysabex.yaaniemail.mails.ui.email.messages.viewmodels.MailDetailViewModel

/** Resolves the [MailDetailViewModel] from the store of the owner given by [storeProducer]. */
class MailDetailViewModelProvider(
    private val fragment: Fragment,
    private val qualifier: Xa.a_2?,
    private val storeProducer: () -> ViewModelStoreOwner,
    private val extrasProducer: (() -> CreationExtras)?,
    private val parametersProducer: (() -> Any?)?
) : () -> MailDetailViewModel {
    override fun invoke(): MailDetailViewModel {
        // storeProducer runs on every invoke, so the owner can differ between calls.
        val owner = storeProducer()
        val store = owner.viewModelStore
        // A given extrasProducer wins; otherwise an activity owner supplies its own default
        // extras, and any other owner, such as a parent fragment, falls back to this fragment's
        // defaults.
        val extras =
            extrasProducer?.invoke() ?: if (owner is ComponentActivity) owner.defaultViewModelCreationExtras else fragment.defaultViewModelCreationExtras
        return gb.a_2.c(
            klass = MailDetailViewModel::class,
            viewModelStore = store,
            extras = extras,
            qualifier = qualifier,
            scope = Ha.a_2.a(fragment),
            parameters = parametersProducer
        )
    }
}
