/*
 * Logs completion of the remote-id step, whether relinked or left unchanged.
 */
package com.sysabex.yaaniemail.ui.email.composer.work

import io.reactivex.functions.Action
import timber.log.Timber

internal object RemoteIdSuccessLogger : Action {
    override fun run() {
        Timber.d("addNewRemoteIdToLocalDraft success")
    }
}
