/*
 * Builds a Completable that, once subscribed, cancels the WorkManager unique work named by each
 * local id; an empty list just completes.
 */
package com.sysabex.yaaniemail.ui.email.messages.viewmodels

import androidx.work.WorkManager
import io.reactivex.Completable
import io.reactivex.CompletableSource

private class CancelWorkRequestsMapper(
    private val workManagerInstance: WorkManager,
) : Function1<List<String>, CompletableSource> {
    override fun invoke(localIds: List<String>): CompletableSource = Completable.fromAction {
        localIds.forEach { localId ->
            workManagerInstance.cancelUniqueWork(localId)
        }
    }
}
