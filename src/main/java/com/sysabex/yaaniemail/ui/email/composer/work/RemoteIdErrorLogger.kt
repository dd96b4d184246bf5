/*
 * Logs when storing the server's remote id on the local draft row fails.
 */
package com.sysabex.yaaniemail.ui.email.composer.work

import io.reactivex.functions.Consumer
import timber.log.Timber

internal object RemoteIdErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Timber.e("addNewRemoteIdToLocalDraft failed")
    }
}
