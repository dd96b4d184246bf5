/*
 * Gives background mail workers a shared base that resolves the account's REST client and database
 * from the Koin scope named by the accountId input. Subclasses must assign composeRequest and
 * pendingComposeAction before reading them, because both are lateinit, and they can report
 * failures through logError.
 */
package com.sysabex.yaaniemail.ui.email.composer.work

import android.content.Context
import androidx.work.RxWorker
import androidx.work.WorkerParameters
import com.sysabex.yaaniemail.db.YaaniMailDb
import com.sysabex.yaaniemail.db.entities.EntityPendingComposeAction
import com.sysabex.yaaniemail.services.network.AccountRestClient
import com.sysabex.yaaniemail.services.network.request.ComposeRequest
import org.koin.core.component.KoinComponent
import org.koin.core.scope.Scope
import timber.log.Timber

abstract class BaseMailWork(
    context: Context,
    workerParams: WorkerParameters
) : RxWorker(context, workerParams), KoinComponent {

    protected val restClient: AccountRestClient by resolveAccountScope().inject()
    protected val database: YaaniMailDb by resolveAccountScope().inject()

    protected lateinit var composeRequest: ComposeRequest
    protected lateinit var pendingComposeAction: EntityPendingComposeAction
    protected lateinit var accountId: String

    // Reads the account id from the input data and returns that account's Koin scope
    private fun resolveAccountScope(): Scope {
        // Runs once for each injected field while the worker is being constructed, so accountId is
        // already set by the time either field exists. A missing id throws, and the worker cannot
        // be created.
        accountId = inputData.getString("accountId")
            ?: throw IllegalStateException("account id cannot be null")

        return getKoin().getScope(accountId)
    }

    protected fun logError(error: Throwable, localListingId: String) {
        Timber.e("Unable to complete work $localListingId")
        Timber.e(error)
    }
}
