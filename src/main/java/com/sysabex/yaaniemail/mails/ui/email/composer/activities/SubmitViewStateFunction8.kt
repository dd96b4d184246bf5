package com.sysabex.yaaniemail.mails.ui.email.composer.activities

import com.sysabex.yaaniemail.mails.ui.email.composer.adapters.EmailComposerAdapter
import com.sysabex.yaaniemail.mails.ui.email.composer.viewdata.EmailComposerRecipientViewState

// Passes each recipient view state to the adapter, with its default callback.
internal class SubmitViewStateFunction8 (
    private val receiver: EmailComposerAdapter,
) : (EmailComposerRecipientViewState) -> Unit {

    /**
     * Forwards each state to the adapter unchanged; the order of calls is the order the adapter
     * sees them.
     */
    override fun invoke(p1: EmailComposerRecipientViewState) {
        receiver.submitViewState(p1)
    }
}
