/*
 * Forwards a discard request by triggering the given observable live data.
 */
package com.sysabex.yaaniemail.mails.ui.email.composer.viewmodel

import livedata.ObservableLiveData

internal class DiscardEmailAction(private val liveData: ObservableLiveData<*>) : () -> Unit {

    override fun invoke() {
        liveData.call()
    }
}
