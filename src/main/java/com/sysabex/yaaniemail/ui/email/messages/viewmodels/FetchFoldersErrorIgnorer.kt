/*
 * Swallows any folder-fetch error, with no logging or other effect.
 */
package com.sysabex.yaaniemail.ui.email.messages.viewmodels

private object FetchFoldersErrorIgnorer : Function1<Throwable, Unit> {
    override fun invoke(e: Throwable) = Unit
}
