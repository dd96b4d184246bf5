/*
 * Forwards a calendar appointment invite to the server as background work that waits for a network
 * connection. enqueue stores the account id and the request, serialized as JSON, in the work
 * input, and keeps one pending work per invite id. createWork reads the request back and calls the
 * appointment API. It maps the outcome to a WorkManager result: success once the forward and the
 * analytics event both complete, failure when the stored JSON can't be parsed, and retry on any
 * other error.
 */
package com.sysabex.yaaniemail.work

import analytics.AnalyticsTracker
import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import app.network.api.AppointmentApi
import com.sysabex.yaaniemail.data.requests.ForwardAppointmentRequest
import com.sysabex.yaaniemail.utils.LogFormatter
import events.SendEvent
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import logging.AppLogger
import network.ApiResult

class ForwardAppointmentWorker(
    context: Context,
    workerParams: WorkerParameters,
    private val appointmentApi: AppointmentApi
) : RxWorker(context, workerParams) {

    /**
     * Read when the worker is constructed, so work enqueued without this key throws there rather
     * than in createWork; the value is only used in log lines.
     */
    private val accountId: String = workerParams.inputData.getString("forwardAppointmentAccountId")
        ?: throw UnsupportedOperationException("cannot forward appointment without an account")

    companion object {
        fun enqueue(context: Context, accountId: String, forwardAppointmentRequest: ForwardAppointmentRequest) {
            val work = OneTimeWorkRequest.Builder(ForwardAppointmentWorker::class.java)
                .addTag("forwardAppointmentWorkTag")
                .addTag(accountId)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .setInputData(
                    Data.Builder()
                        .putString(
                            "forwardAppointmentAccountId",
                            accountId
                        )
                        .putString(
                            "forwardAppointmentRequest",
                            ForwardAppointmentRequest.toJson(forwardAppointmentRequest)
                        )
                        .build()
                )
                .build()
            // One unique work per invite; a newer forward replaces a pending one
            val workName = forwardAppointmentRequest.inviteId
            // With REPLACE, a second forward for the same invite id enqueued before the first runs
            // cancels the first, so only the newest request is sent.
            WorkManager.getInstance(context).enqueueUniqueWork(workName, ExistingWorkPolicy.REPLACE, work)
        }
    }

    private fun createForwardAction(): Completable {
        return Completable.fromAction { AnalyticsTracker.track(SendEvent.ForwardAppointment) }
    }

    /**
     * A missing request key throws from this method itself, outside the returned Single, while
     * JSON that fromJson rejects returns failure, which WorkManager does not retry.
     */
    override fun createWork(): Single<ListenableWorker.Result> {
        val input = inputData.getString("forwardAppointmentRequest")
            ?: throw IllegalStateException("forwardAppointmentRequest cannot be empty or null")

        val forwardAppointmentRequest = ForwardAppointmentRequest.fromJson(input)
            ?: return Single.just(ListenableWorker.Result.failure())

        return appointmentApi.forwardAppointment(forwardAppointmentRequest)
            .subscribeOn(Schedulers.io())
            .flatMapCompletable {
                when (it) {
                    ApiResult.Success -> {
                        AppLogger.log("appointment forward successful inviteid ${forwardAppointmentRequest.inviteId}")
                        Completable.complete()
                    }
                    ApiResult.Failure -> {
                        AppLogger.log("appointment forward unsuccessful inviteid ${forwardAppointmentRequest.inviteId}")
                        Completable.error(Throwable("Forward appointment failed "))
                    }
                    else -> {
                        Completable.error(Throwable("Forward appointment failed "))
                    }
                }
            }
            .andThen(createForwardAction())
            .doOnSubscribe {
                AppLogger.log("Executing forward appointment work for accountId of ${LogFormatter.format(accountId)}")
            }
            .doOnError { AppLogger.error(it) }
            .doOnComplete {
                AppLogger.log("Forward appointment work successfully finished for ${LogFormatter.format(accountId)}")
            }
            .toSingleDefault(ListenableWorker.Result.success())
            .onErrorReturn {
                AppLogger.log("Scheduling retry for the task")
                ListenableWorker.Result.retry()
            }
            .onErrorReturnItem(ListenableWorker.Result.retry())
    }
}
