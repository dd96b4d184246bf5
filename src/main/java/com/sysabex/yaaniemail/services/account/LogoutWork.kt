/*
 * Runs an account's logout as WorkManager work that needs a network connection. scheduleLogout
 * enqueues the work under a unique id built from the account id, with the account id and type as
 * input. createWork resolves the account's logout OperationProvider from that account's Koin scope
 * and runs it. It then closes the scope and removes the account from AccountStorage's
 * pending-logout list.
 */
package com.sysabex.yaaniemail.services.account

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.accounts.AccountStorage
import com.sysabex.yaaniemail.services.account.exceptions.InvalidTokenException
import com.sysabex.yaaniemail.utils.LogoutIdBuilder
import app.network.api.OperationProvider
import kotlinx.coroutines.rx2.rxCompletable
import kotlinx.coroutines.rx2.rxSingle
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import java.util.concurrent.TimeUnit
import timber.log.Timber
import io.reactivex.schedulers.Schedulers
import io.reactivex.Completable
import io.reactivex.Single

class LogoutWork(context: Context, workerParams: WorkerParameters) :
        RxWorker(context, workerParams), KoinComponent {
    /**
     * Both input values are required. If either is missing, createWork throws before any Rx chain
     * is built.
     */
    override fun createWork(): Single<Result> {
        val accountId = inputData.getString(accountIdParam)
                ?: error("cannot be logout with knowing the accountId")

        val accountType = inputData.getString(accountTypeParam)
                ?: error("cannot be logout with knowing the accountId")

        // The provider must be fetched before closeAccountScope removes this scope. It is resolved
        // with a qualifier named after the account type.
        val accountScope = getKoin().getScope(accountId)
        val providerQualifier = named(accountType)
        val logoutOperation: OperationProvider = accountScope.get(providerQualifier)
        val accountStorage: AccountStorage = getKoin().get()

        // andThen runs the steps strictly in order: remote logout, then scope close, then removal
        // from the pending list. A failing step skips the steps after it.
        return logoutOperation.operation().subscribeOn(Schedulers.io())
                .andThen(closeAccountScope(accountId))
                .andThen(
                        rxCompletable {
                            accountStorage.removePendingForLogoutAccountsList(accountId)
                        }
                )
                .doOnSubscribe { Timber.i("Logging out the $accountId") }
                .doOnComplete { Timber.i("$accountId successfully logged out") }
                .toSingleDefault(Result.success())
                .onErrorResumeNext { throwable ->
                    if (throwable is InvalidTokenException) {
                        Timber.d("Token is not valid anymore, removing account from pending list.")
                        rxSingle {
                            accountStorage.removePendingForLogoutAccountsList(accountId)
                            Result.failure()
                        }
                    } else Single.just(Result.retry())
                }
    }

    /**
     * Deferred until subscription, so the scope is removed only after the logout operation
     * completes.
     */
    private fun closeAccountScope(accountId: String) = Completable.fromAction {
        Timber.i("Closing the account scope for $accountId")
        val accountManager: AccountManager = getKoin().get()
        accountManager.removeAccountScope(accountId)
    }

    companion object {
        /**
         * With REPLACE, scheduling the same account again cancels its existing logout work and
         * enqueues a new request. The same id also serves as the tag.
         */
        fun scheduleLogout(context: Context, accountId: String, accountType: String) {
            Timber.i("Scheduling logout work for $accountId")
            WorkManager.getInstance(context)
                    .enqueueUniqueWork(
                            LogoutIdBuilder.buildLogoutId(accountId),
                            ExistingWorkPolicy.REPLACE,
                            OneTimeWorkRequestBuilder<LogoutWork>()
                                    .addTag(LogoutIdBuilder.buildLogoutId(accountId))
                                    .setConstraints(
                                            Constraints.Builder()
                                                    .setRequiredNetworkType(NetworkType.CONNECTED)
                                                    .build()
                                    )
                                    .setInputData(
                                            Data.Builder()
                                                    .putString(accountIdParam, accountId)
                                                    .putString(accountTypeParam, accountType)
                                                    .build()
                                    )
                                    .setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.SECONDS)
                                    .build()
                    )
        }

        /**
         * Keys for the two input strings that createWork reads back.
         */
        private const val accountIdParam = "accountIdParam"
        private const val accountTypeParam = "accountTypeParam"
    }
}
