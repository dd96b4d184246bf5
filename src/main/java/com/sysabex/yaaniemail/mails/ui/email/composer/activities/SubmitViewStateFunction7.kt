package com.sysabex.yaaniemail.mails.ui.email.composer.activities

import com.sysabex.yaaniemail.mails.ui.email.composer.adapters.EmailComposerAdapter
import com.sysabex.yaaniemail.mails.ui.email.composer.viewdata.EmailComposerRecipientViewState

// Passes each recipient view state to the adapter, with its default callback.
internal class SubmitViewStateFunction7 (
    private val receiver: EmailComposerAdapter,
) : (EmailComposerRecipientViewState) -> Unit {

    /**
     * Each state passed in is forwarded straight to the adapter, in the order given, with nothing
     * filtered or copied.
     */
    override fun invoke(p1: EmailComposerRecipientViewState) {
        receiver.submitViewState(p1)
    }
}
