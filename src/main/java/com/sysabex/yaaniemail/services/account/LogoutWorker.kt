/*
 * Runs an account logout as a WorkManager job. scheduleLogout enqueues a unique,
 * network-constrained one-time request keyed by the account, and createWork reads the account ID
 * back from the input data. The work calls the logout API on the IO scheduler, then closes the
 * account scope through AccountManager, then removes the account from the storage list of accounts
 * pending logout. An InvalidTokenException still runs that local cleanup but reports failure,
 * while any other error asks WorkManager to retry after a linear backoff.
 */
package com.sysabex.yaaniemail.services.account

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import api.LogoutApi
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.AccountStorage
import com.sysabex.yaaniemail.accounts.exception.InvalidTokenException
import com.sysabex.yaaniemail.utils.LogFormatter
import com.sysabex.yaaniemail.utils.WorkNames
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxSingle
import logging.AppLogger
import io.reactivex.schedulers.Schedulers

/**
 * Worker for the logout operation.
 */
class LogoutWorker(
        context: Context,
        workerParams: WorkerParameters,
        private val accountManager: AccountManager,
        private val logoutApi: LogoutApi,
        private val accountStorage: AccountStorage
) : RxWorker(context, workerParams) {

    companion object {
        /**
         * Creates the one time work for account logout
         *
         * @param context           the context for creating the work
         * @param accountId the account ID to logout
         */
        fun scheduleLogout(context: Context, accountId: String) {
            // WorkNames.forAccount supplies both the tag and the unique name, so with REPLACE a
            // second call for the same account cancels a pending request. The accountIdParam key
            // must match the one read in createWork, and the linear backoff waits 30 s, 60 s, 90 s
            // and so on between retries.
            AppLogger.info("Scheduling logout work for ${LogFormatter.format(accountId)}")

            // create work for the account logout
            val workRequest = OneTimeWorkRequest.Builder(LogoutWorker::class.java)
                    .addTag(WorkNames.forAccount(accountId))
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .setInputData(Data.Builder().putString("accountIdParam", accountId).build())
                    .setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.SECONDS)
                    .build()

            // enqueue the work
            WorkManager.getInstance(context).enqueueUniqueWork(WorkNames.forAccount(accountId), ExistingWorkPolicy.REPLACE, workRequest)
        }
    }

    override fun createWork(): Single<Result> {
        // A missing account ID throws here, before any stream is built, instead of returning a
        // Result.
        val accountId = inputData.getString("accountIdParam")
                        ?: throw IllegalStateException("cannot be logout with knowing the accountId")

        // The server logout comes first, so the account scope and the pending-list entry are
        // removed only after it completes; an error at any step skips the later steps and goes to
        // onLogoutError.
        return logoutApi.logout()
                .subscribeOn(Schedulers.io())
                .andThen(closeScopeCompletable(accountId))
                .andThen(rxCompletable { accountStorage.removePendingForLogoutAccountsList(accountId) })
                .doOnSubscribe { logLogoutStart(accountId, it) }
                .doOnComplete { logLogoutSuccess(accountId) }
                .toSingleDefault(Result.success())
                .onErrorResumeNext { onLogoutError(accountId, this, it) }
    }



    private fun closeScopeCompletable(accountId: String): Completable {
        // fromAction defers closing the scope until the chain reaches this step, rather than when
        // createWork builds the chain.
        return Completable.fromAction { closeAccountScope(accountId, this) }
    }

    // Close the account scope
    private fun closeAccountScope(accountId: String, worker: LogoutWorker) {
        AppLogger.info("Closing the account scope for ${LogFormatter.format(accountId)}")
        worker.accountManager.removeAccountScope(accountId)
    }

    private fun logLogoutStart(accountId: String, disposable: Disposable?) {
        AppLogger.info("Logging out the ${LogFormatter.format(accountId)}")
    }

    private fun logLogoutSuccess(accountId: String) {
        AppLogger.info("$accountId successfully logged out")
    }

    /**
     * InvalidTokenException means the server can no longer log this account out. The account is
     * still cleaned up locally: the scope is closed first, then storage is removed. Any other
     * error yields Result.retry().
     */
    private fun onLogoutError(accountId: String, worker: LogoutWorker, throwable: Throwable): SingleSource<Result> {
        if (throwable is InvalidTokenException) {
            AppLogger.debug("Token is not valid anymore, removing account from pending list.")
            return rxSingle {
                AppLogger.info("Closing the account scope for ${LogFormatter.format(accountId)}")
                worker.accountManager.removeAccountScope(accountId)
                worker.accountStorage.removePendingForLogoutAccountsList(accountId)
                // Failure ends this work with no rerun, so the account leaves the pending list
                // even though the server logout never succeeded.
                Result.failure()
            }
        }
        // Retry makes WorkManager run createWork again from the API call onward, after the backoff
        // set in scheduleLogout.
        return Single.just(Result.retry())

    }


}
