package com.sysabex.yaaniemail.ui.email.messages.viewmodels

import androidx.work.WorkManager
import ca.a_2
import ca.e_2

private class CancelWorkRequestsMapper(
    private val workManagerInstance: WorkManager,
) : Function1<List<String>, e_2> {
    /**
     * Each local id is used as the work identifier to cancel, one call per id inside one
     * completable.
     */
    override fun invoke(localIds: List<String>): e_2 = a_2.s {
        localIds.forEach { localId ->
            workManagerInstance.c(localId)
        }
    }
}
