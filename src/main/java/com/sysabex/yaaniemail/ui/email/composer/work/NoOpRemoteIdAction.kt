/*
 * Completes without database work when the stored remote id already matches the returned one.
 */
package com.sysabex.yaaniemail.ui.email.composer.work

import io.reactivex.functions.Action
import timber.log.Timber

internal object NoOpRemoteIdAction : Action {
    override fun run() {
        Timber.d("Ignoring addNewRemoteIdToLocalDraftMailListItem because remoteId didn't changed")
    }
}
