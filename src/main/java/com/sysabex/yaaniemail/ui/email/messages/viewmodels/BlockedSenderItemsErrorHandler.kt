/*
 * Passes any throwable, unchanged, to the view model's errorEvent through its m member.
 */
package com.sysabex.yaaniemail.ui.email.messages.viewmodels

private class BlockedSenderItemsErrorHandler(
    private val viewModel: MailListViewModel,
) : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) {
        viewModel.errorEvent.m(e)
    }
}
