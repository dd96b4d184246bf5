package com.sysabex.yaaniemail.mails.ui.email.composer.activities

import com.sysabex.yaaniemail.mails.ui.email.composer.adapters.EmailComposerAdapter
import com.sysabex.yaaniemail.mails.ui.email.composer.viewdata.EmailComposerRecipientViewState

// Passes each recipient view state to the adapter, with its default callback.
internal class SubmitViewStateFunction9 (
    private val receiver: EmailComposerAdapter,
) : (EmailComposerRecipientViewState) -> Unit {

    /**
     * Hands the state straight to the adapter; nothing here checks it or keeps a reference to it.
     */
    override fun invoke(p1: EmailComposerRecipientViewState) {
        receiver.submitViewState(p1)
    }
}
