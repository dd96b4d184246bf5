/*
 * A singleton no-argument callback that does nothing when invoked, for places that require an
 * action.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import kotlin.jvm.internal.Lambda

internal object MailListFragmentGetErrorActionEmptyFolder : Lambda<Unit>(0), () -> Unit {
    override fun invoke() {
        doNothing()
    }

    private fun doNothing() {
        //do nothing
    }
}
