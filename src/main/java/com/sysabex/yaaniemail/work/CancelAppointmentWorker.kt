/*
 * Runs a WorkManager job that cancels an appointment on the server and turns the outcome into a
 * WorkManager Result. The companion's enqueue serializes an AppointmentDetail into a JSON request
 * string in the input Data. For a draft it cancels the matching unique work; otherwise it enqueues
 * that work. createWork reads the JSON back, skips drafts, calls AppointmentApi.cancelAppointment
 * on the io scheduler and maps each CancelResult to completion or a typed exception.
 * resultForError then turns the typed exceptions into failure and anything else into retry, and
 * analytics events record success or failure along the way.
 */
package com.sysabex.yaaniemail.work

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
import com.sysabex.yaaniemail.exceptions.AppointmentNotCancelException
import com.sysabex.yaaniemail.exceptions.AppointmentValidationException
import com.sysabex.yaaniemail.exceptions.InternalServerException
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import requests.CancelAppointmentRequest
import app.network.api.AppointmentApi
import responses.CancelResult
import analytics.AnalyticsTracker
import events.AppointmentEvent
import timber.log.Timber

/**
 * appointmentApi is a constructor argument, so the worker must be created by a WorkerFactory that
 * supplies it rather than through the two-argument constructor the default factory expects.
 */
class CancelAppointmentWorker(
        context: Context,
        workerParams: WorkerParameters,
        private val appointmentApi: AppointmentApi,
) : RxWorker(context, workerParams) {
    /**
     * Holds the subscription made in handleFailure; publishFailure disposes this composite.
     */
    private val disposables = CompositeDisposable()

    /**
     * A missing input string throws here, before any Single is built. For a non-draft, doOnError
     * runs before onErrorReturn, so handleFailure tracks the not-cancelled event for every error,
     * including those that resultForError later maps to retry. onErrorReturnItem takes effect only
     * if resultForError itself throws.
     */
    override fun createWork(): Single<Result> =
            (inputData.getString(CANCEL_APPOINTMENT_REQUEST)
                ?: throw IllegalStateException("cancel appointment request cannot be empty or null"))
                .let {
                    // If fromJson yields null, the outer elvis returns Result.failure() without
                    // any server call.
                    CancelAppointmentRequest.fromJson(it)
                }?.let { request ->
                    when {
                        // A draft finishes as success with no server call, matching enqueue, which
                        // cancels rather than enqueues work for drafts.
                        request.isDraft() -> Single.just(Result.success())
                        else ->
                            appointmentApi.cancelAppointment(request)
                                .subscribeOn(Schedulers.io())
                                .flatMapCompletable { mapRequestResult(it) }
                                .doOnSubscribe { logExecuting(request) }
                                .doOnError { handleFailure(it) }
                                .doOnComplete { logCancelWorkFinished(request) }
                                .toSingleDefault(Result.success())
                                .onErrorReturn { resultForError(it) }
                                .onErrorReturnItem(Result.retry())
                    }
                } ?: Single.just(Result.failure())

    private fun logCancelWorkFinished(request: CancelAppointmentRequest) {
        Timber.d("$CANCEL_WORK_FINISHED_PREFIX${request.localId()}")
    }

    /**
     * Example: CancelResult.ServerError becomes InternalServerException and ends as failure, so it
     * is not retried; CancelResult.Unknown becomes a plain Throwable, falls to else and returns
     * retry, as do network errors from the API call.
     */
    private fun resultForError(error: Throwable) =
        when (error) {
            is AppointmentValidationException -> {
                Timber.d(CANCEL_VALIDATION_ERROR)
                Result.failure()
            }

            is AppointmentNotCancelException -> {
                Timber.d(APPOINTMENT_NOT_CANCEL_CANCELLED)
                Result.failure()
            }

            is InternalServerException -> {
                Timber.d(APPOINTMENT_NOT_CANCEL_CANCELLED)
                Result.failure()
            }

            else -> {
                Timber.d(APPOINTMENT_CANCEL_RETRY)

                Result.retry()
            }
        }

    /**
     * Returns a deferred Completable: the analytics event is tracked only when it is subscribed,
     * not when this method is called.
     */
    private fun cancelWithOutcome(isSuccess: Boolean): Completable {
        return if (isSuccess) {
            Completable.fromAction { logCancelSucceeded() }
        } else {
            Completable.fromAction { logCancelNotCancelled() }
        }
    }

    private fun logCancelNotCancelled() {
        AnalyticsTracker.track(AppointmentEvent.CancelNotCancelled)
    }

    private fun logCancelSucceeded() {
        AnalyticsTracker.track(AppointmentEvent.CancelSucceeded)
    }

    /**
     * Only Success completes; each other CancelResult becomes an error whose type resultForError
     * keys on. The when has no else, so it compiles only while every CancelResult case is listed
     * here.
     */
    private fun mapRequestResult(result: CancelResult): Completable {
        return when (result) {
            CancelResult.Success -> cancelWithOutcome(true)
            CancelResult.ValidationError -> Completable.error(AppointmentValidationException())
            CancelResult.ServerError -> Completable.error(InternalServerException())
            CancelResult.NotCancelled -> Completable.error(AppointmentNotCancelException())
            CancelResult.Unknown -> Completable.error(Throwable("Cancel appointment failed }"))
        }
    }

    private fun logExecuting(request: CancelAppointmentRequest) {
        Timber.d("$EXECUTING_CANCEL_WORK_PREFIX${request.localId()}")
    }

    // Publishes the failure event, then disposes the pending subscriptions.
    private fun handleFailure(error: Throwable) {
        // fromAction runs synchronously on subscribe, so the not-cancelled event and
        // publishFailure both run before this method logs the error.
        cancelWithOutcome(false)
            .doOnComplete { publishFailure(error) }
            .subscribe()
        .addTo(disposables)

        Timber.e(error)
    }

    private fun publishFailure(error: Throwable) {
        Timber.e(error, APPOINTMENT_NOT_CANCEL_PUBLISH)

        disposables.dispose()
    }

    companion object {
        /**
         * Input Data keys; enqueue writes CANCEL_APPOINTMENT_REQUEST and createWork reads it back
         * through the same constant.
         */
        private const val CANCEL_APPOINTMENT_REQUEST = "cancelAppointmentRequest"
        private const val ACCOUNT_ID = "cancelAppointmentAccountId"
        private const val CANCEL_APPOINTMENT_WORK_PREFIX = "cancelAppointmentWorkTag"
        private const val CANCEL_WORK_FINISHED_PREFIX =
            "Cancel appointment work successfully finished for "
        private const val EXECUTING_CANCEL_WORK_PREFIX =
            "Executing cancel appointment work for localId of "
        private const val CANCEL_VALIDATION_ERROR =
            "Appointment cancel have a validation error, cancelling the task."
        private const val APPOINTMENT_NOT_CANCEL_CANCELLED =
            "Appointment not cancel, cancelling the task."
        private const val APPOINTMENT_CANCEL_RETRY =
            "A problem has occurred while cancelling the appointment, retrying."
        private const val APPOINTMENT_NOT_CANCEL_PUBLISH = "Publishing event, appointment not cancelled!"

        /**
         * The request is built and serialized before the draft check, but only a non-draft is
         * enqueued. uniqueName keys the unique work, so with REPLACE a newer cancel for the same
         * name replaces a pending or running one. For a draft, cancelUniqueWork removes that work
         * instead.
         */
        fun enqueue(
            context: Context,
            accountId: String,
            appointmentDetail: AppointmentDetail
        ) {
            val cancelAppointmentRequest = CancelAppointmentRequest.fromDetail(appointmentDetail)

            val name = cancelAppointmentRequest.uniqueName()

            // The work runs only with a connected network. Its tags let work of this kind, or all
            // work for one account, be addressed through WorkManager by tag.
            val work =
                OneTimeWorkRequest.Builder(CancelAppointmentWorker::class.java)
                    .addTag(CANCEL_APPOINTMENT_WORK_PREFIX)
                    .addTag(accountId)
                    .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                    .setInputData(
                        Data.Builder()
                            .putString(ACCOUNT_ID, accountId)
                            .putString(
                                CANCEL_APPOINTMENT_REQUEST,
                                CancelAppointmentRequest.toJson(cancelAppointmentRequest)
                            )
                            .build()
                    )
                    .build()

            when {
                cancelAppointmentRequest.isDraft() -> {
                    WorkManager.getInstance(context).cancelUniqueWork(name)

                    Timber.d("Cancelling cancel appointment work because this appointment is draft.")
                }
                else -> {
                    WorkManager.getInstance(context).enqueueUniqueWork(name, ExistingWorkPolicy.REPLACE, work)
                }
            }
        }
    }
}
