/*
 * Runs a WorkManager job that cancels an appointment on the server and reports the outcome on the
 * event bus. The companion's enqueue builds a cancel request from an appointment detail. It
 * serializes that request with the account id into the work input and schedules it as unique work
 * keyed by the main invite id, requiring a network connection. When the job runs, createWork reads
 * the input back and calls cancel through the account-scoped appointment API. It then maps the
 * returned state to a success, failure or retry result and posts the matching event.
 */
package com.sysabex.yaaniemail.ui.calendar.work

import android.content.Context

import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.sysabex.yaaniemail.data.models.AppointmentDetail
import com.sysabex.yaaniemail.data.requests.CancelAppointmentRequest
import com.sysabex.yaaniemail.repository.calendar.exceptions.AppointmentNotCancelException
import com.sysabex.yaaniemail.repository.calendar.exceptions.AppointmentValidationException
import com.sysabex.yaaniemail.repository.calendar.exceptions.InternalServerException
import com.sysabex.yaaniemail.services.account.exceptions.InvalidTokenException

import mail.actions.AppointmentCancelEvent

import events.EventBus

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo

import io.reactivex.schedulers.Schedulers

import logging.AppLogger

import org.koin.core.component.KoinComponent

import app.result.MailboxSyncState

class CancelAppointmentWork(
    context: Context,
    workerParams: WorkerParameters
) : RxWorker(context, workerParams), KoinComponent {

    /**
     * Read during construction, so a missing account id stops the worker from being created at all
     * instead of producing a failure result. The id also selects the Koin scope used by
     * appointmentApi.
     */
    private val accountId: String = workerParams.inputData.getString("cancelAppointmentAccountId")
        ?: throw UnsupportedOperationException("cannot cancel appointment without an account")

    /**
     * Holds the subscription that posts the failure event from doOnError, and is disposed once
     * that event has been posted.
     */
    private val disposables = CompositeDisposable()
    /**
     * Lazy, so the account scope and qualifier are only resolved when createWork first calls the
     * API.
     */
    val appointmentApi by injectAppointmentApi(accountId)

    override fun createWork(): Single<Result> {
        val requestJson = inputData.getString("cancelAppointmentRequest")
            ?: throw IllegalStateException("cancel appointment request cannot be empty or null")
        val request = CancelAppointmentRequest.fromJson(requestJson)

        // A request JSON that cannot be parsed ends the work as a permanent failure, with no
        // retry.
        if (request == null) {
            return Single.just(Result.failure())
        }

        // Draft events have nothing on the server to cancel, so the work succeeds without any
        // network call.
        if (request.isDraftEvent) {
            return Single.just(Result.success())
        }

        return appointmentApi.cancelAppointment(request)
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { status: MailboxSyncState ->
                when (status) {
                    // Only Paused counts as a cancelled appointment and posts the success event.
                    // Every other state becomes an error, so onErrorReturn below decides the
                    // result.
                    MailboxSyncState.Paused -> createResultCompletable(true)
                    MailboxSyncState.Idle -> Completable.error(AppointmentValidationException())
                    MailboxSyncState.Loading -> Completable.error(InternalServerException())
                    MailboxSyncState.Syncing -> Completable.error(AppointmentNotCancelException())
                    MailboxSyncState.Completed -> Completable.error(InvalidTokenException())
                    // A plain Throwable is none of the four typed exceptions, so this state ends
                    // in a retry.
                    MailboxSyncState.Failed -> Completable.error(Throwable("Cancel appointment failed }"))
                }
            }
            .doOnSubscribe { AppLogger.info("Executing cancel appointment work for localId of ${request.localId}") }
            .doOnError { error ->
                // Publish the failure event, then release the subscription
                createResultCompletable(false)
                    .doOnComplete {
                        AppLogger.error(error, "Publishing event, appointment not cancelled!")
                        // Disposing clears the container once the one-shot failure post has
                        // completed.
                        disposables.dispose()
                    }
                    .subscribe()
                    .addTo(disposables)

                AppLogger.warn(error)
            }
            .doOnComplete { AppLogger.info("Cancel appointment work successfully finished for ${request.localId}") }
            .toSingleDefault(Result.success())
            .onErrorReturn { error ->
                if (error is InvalidTokenException) {
                    // The four typed exceptions end the work with failure, because retrying the
                    // same request would meet the same answer.
                    AppLogger.error(error, "Account is already logged-out, cancelling the task.")
                    Result.failure()
                } else if (error is AppointmentValidationException) {
                    AppLogger.info("Appointment cancel have a validation error, cancelling the task.")
                    Result.failure()
                } else if (error is AppointmentNotCancelException) {
                    AppLogger.info("Appointment not cancel, cancelling the task.")
                    Result.failure()
                } else if (error is InternalServerException) {
                    AppLogger.info("Appointment not cancel, cancelling the task.")
                    Result.failure()
                } else {
                    // Any other error, such as the Failed state or an error raised by the API call
                    // itself, asks WorkManager to run the work again later.
                    AppLogger.info("A problem has occurred while cancelling the appointment, retrying.")
                    Result.retry()
                }
            }
            .onErrorReturnItem(Result.retry())
    }

    /**
     * Wraps the bus post in a Completable so the post happens on subscription. True posts Success
     * and false posts Failure.
     */
    private fun createResultCompletable(isSuccess: Boolean): Completable {
        return if (isSuccess) {
            Completable.fromAction { EventBus.post(AppointmentCancelEvent.Success) }
        } else {
            Completable.fromAction { EventBus.post(AppointmentCancelEvent.Failure) }
        }
    }

    companion object {
        /**
         * The input keys written here must match the keys the worker reads in its constructor and
         * in createWork.
         */
        fun enqueue(
            context: Context,
            accountId: String,
            appointmentDetail: AppointmentDetail
        ) {
            val request = CancelAppointmentRequest.fromDetail(appointmentDetail)

            // Using the main invite id as the unique name means that, with REPLACE, a newer cancel
            // for the same invite replaces any pending one.
            val workUniqueName = request.mainInviteId

            val work = OneTimeWorkRequest.Builder(CancelAppointmentWork::class.java)
                .addTag("cancelAppointmentWorkTag")
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .setInputData(
                    Data.Builder()
                        .putString("cancelAppointmentAccountId", accountId)
                        .putString(
                            "cancelAppointmentRequest",
                            CancelAppointmentRequest.toJson(request)
                        )
                        .build()
                )
                .build()

            // For drafts nothing is enqueued, and any pending cancel work under this invite's name
            // is removed instead.
            if (request.isDraftEvent) {
                WorkManager.getInstance(context).cancelUniqueWork(workUniqueName)
                AppLogger.info("Cancelling cancel appointment work because this appointment is draft.")
            } else {
                WorkManager.getInstance(context)
                    .enqueueUniqueWork(
                        workUniqueName,
                        ExistingWorkPolicy.REPLACE,
                        work
                    )
            }
        }
    }
}
