/*
 * Ignores any error from a silent subscription; returning Unit has no effect.
 */
package com.sysabex.yaaniemail.ui.email.messages.viewmodels

private object SubscribeSilentlyErrorIgnorer : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) = Unit
}
