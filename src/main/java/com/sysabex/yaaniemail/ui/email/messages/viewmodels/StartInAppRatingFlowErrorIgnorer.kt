/*
 * Discards any error from starting the in-app rating flow and does nothing else.
 */
package com.sysabex.yaaniemail.ui.email.messages.viewmodels

private object StartInAppRatingFlowErrorIgnorer : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) = Unit
}
