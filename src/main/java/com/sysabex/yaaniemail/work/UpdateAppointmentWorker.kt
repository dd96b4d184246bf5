/*
 * Runs an appointment update against the server as background work and mirrors the result into the
 * local database. A caller uses enqueueUpdate to serialize the compose model into the work input
 * and schedule it, keyed by appointment id. When the work runs, createWork parses that input and
 * calls the API. handleUpdateResult then writes the server's id and version into the appointment
 * and calendar-event tables, marks both synced and re-syncs the appointment. Each error becomes a
 * WorkManager failure or retry through toWorkResult, and handleUpdateError emits a not-updated
 * analytics event.
 */
package com.sysabex.yaaniemail.work

import logging.AppLogger
import slots.Slot
import app.network.api.AppointmentApi
import results.UpdateResult
import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.data.requests.AppointmentRequest
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.exceptions.AppointmentNotUpdateException
import com.sysabex.yaaniemail.exceptions.AppointmentValidationException
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.operations.AppointmentUpdateOperation
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.extensions.logFinish
import com.sysabex.yaaniemail.utils.extensions.logStart
import events.AppointmentEvent
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import analytics.AnalyticsTracker

class UpdateAppointmentWorker(
    private val context: Context,
    workerParams: WorkerParameters,
    private val appConfigs: AppConfigRepository,
    private val appointmentApi: AppointmentApi,
    private val database: YaaniMailDb,
    private val dateTimeProvider: DateTimeProvider
) : RxWorker(context, workerParams) {

    /**
     * Read once at construction, so a request enqueued without an account id makes the worker
     * throw before createWork runs; the same id is passed to the sync operation and the log calls.
     */
    private val accountId =
        workerParams.inputData.getString(PARAM_ACCOUNT_ID) ?: throw UnsupportedOperationException(
            "cannot update appointment without an account"
        )

    /**
     * Holds only the subscription made in handleUpdateError.
     */
    private val disposables = CompositeDisposable()

    companion object {

        private const val TAG = "updateAppointmentWorkTag"
        private const val PARAM_ACCOUNT_ID = "updateAppointmentAccountId"
        // Key for the JSON-encoded AppointmentRequest; enqueueUpdate writes it and createWork
        // reads it, so the two must use the same constant.
        private const val PARAM_REQUEST = "updateAppointmentReqeust"

        fun enqueueUpdate(
            context: Context,
            accountId: String,
            composeAppointmentAppointmentModel: ComposeAppointmentModel
        ) {

            val updateAppointmentRequest =
                AppointmentRequest.fromComposeModel(composeAppointmentAppointmentModel)

            // The account id is added as a second tag, so work can be looked up per account as
            // well as by TAG.
            val worker = OneTimeWorkRequest.Builder(UpdateAppointmentWorker::class.java)
                .addTag(TAG)
                .addTag(accountId)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .setInputData(
                    Data.Builder()
                        .putString(PARAM_ACCOUNT_ID, accountId)
                        .putString(
                            PARAM_REQUEST,
                            AppointmentRequest.toJson(updateAppointmentRequest)
                        )
                        .build()
                )
                .build()

            // Unique work is named by appointment id with REPLACE, so a second edit of the same
            // appointment cancels any pending update for it and only the latest request runs.
            WorkManager.getInstance(context).enqueueUniqueWork(
                updateAppointmentRequest.appointmentId,
                ExistingWorkPolicy.REPLACE,
                worker
            )
        }
    }

    override fun createWork(): Single<Result> {

        // A missing payload throws straight out of createWork rather than going through the Rx
        // error mapping below.
        val updateAppointmentRequestJson =
            inputData.getString(PARAM_REQUEST) ?: throw IllegalStateException(
                "updateAppointmentRequest cannot be empty or null"
            )

        // Unparseable JSON fails the work at once with no retry, since the same input would fail
        // again.
        val updateAppointmentRequest =
            AppointmentRequest.parse(updateAppointmentRequestJson)
                ?: return Single.just(Result.failure())

        // Order matters: doOnError sees every upstream error before onErrorReturn turns it into
        // failure or retry, and onErrorReturnItem only catches an error thrown by toWorkResult
        // itself.
        return appointmentApi.updateAppointment(updateAppointmentRequest)
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { handleUpdateResult(it, updateAppointmentRequest) }
            .logStart(accountId) { buildStartMessage(it) }
            .doOnError { handleUpdateError(it) }
            .logFinish(accountId) { buildSuccessMessage(it) }
            .toSingleDefault(Result.success())
            .onErrorReturn { error -> toWorkResult(error) }
            .onErrorReturnItem(Result.retry())
    }

    /**
     * Maps each server outcome to a Completable; only Success completes normally, and every other
     * case errors so that toWorkResult picks failure or retry.
     */
    private fun handleUpdateResult(
        result: UpdateResult,
        request: AppointmentRequest
    ): Completable {

        return when (result) {
            is UpdateResult.Success -> {
                val appointment: Slot = result.slot

                // An appointment created offline still has a temporary local id, which is swapped
                // for the server id in both tables; otherwise the existing rows get the server id
                // and version, and the calendar event also takes the returned start and end times.
                val persistExternalEntity = if (request.hasTemporaryId) {
                    // Merge subscribes to both DAO writes together and completes when both have
                    // completed.
                    Completable.merge(
                        listOf(
                            database.appointmentDao().replaceTemporaryId(
                                request.temporaryId,
                                appointment.id
                            ),
                            database.calendarEventDao().replaceTemporaryId(
                                request.temporaryId,
                                appointment.id
                            )
                        )
                    )
                } else {
                    Completable.merge(
                        listOf(
                            database.appointmentDao().updateSyncedAppointment(
                                request.appointmentId,
                                appointment.id,
                                appointment.version
                            ),
                            database.calendarEventDao().updateSyncedEvent(
                                request.appointmentId,
                                appointment.startTime,
                                appointment.endTime,
                                appointment.id,
                                appointment.version
                            )
                        )
                    )
                }

                // Marking synced and re-syncing run only after the id swap or update, because both
                // look rows up by the server id that step writes.
                persistExternalEntity
                    .andThen(
                        database.appointmentDao().markSynced(appointment.id)
                            .andThen(database.calendarEventDao().markSynced(appointment.id))
                            .andThen(
                                AppointmentUpdateOperation(
                                    request.calendarId,
                                    appointmentApi,
                                    database,
                                    context,
                                    accountId,
                                    appConfigs,
                                    dateTimeProvider
                                ).syncAppointments(listOf(appointment.id.toString()))
                                    .w()
                            )
                    ).andThen(logOutcome(isSuccess = true))
                    .doOnComplete {
                        AppLogger.instance.info("Appointment was updated(work finished)")
                    }
            }

            // Leads to Result.failure() in toWorkResult, so a rejected update is not retried.
            UpdateResult.ValidationError ->
                Completable.error(AppointmentValidationException())

            UpdateResult.NotUpdated ->
                Completable.error(AppointmentNotUpdateException())

            else -> Completable.error(Throwable("Update appointment failed"))
        }
    }

    /**
     * Built with fromAction, so the analytics event is sent only when the returned Completable is
     * subscribed, at the end of the success chain or in handleUpdateError.
     */
    private fun logOutcome(isSuccess: Boolean): Completable {
        return if (isSuccess) {
            Completable.fromAction { publishUpdatedEvent() }
        } else {
            Completable.fromAction { publishNotUpdatedEvent() }
        }
    }

    /**
     * Fire-and-forget: the not-updated event is sent from this doOnError side effect, so it does
     * not delay or change the work result.
     */
    private fun handleUpdateError(throwable: Throwable) {

        logOutcome(isSuccess = false).doOnComplete {
            AppLogger.instance.error(throwable, "Publishing event, appointment not update!")
            // Disposing the container here clears the subscriptions it tracks once the event has
            // been sent.
            disposables.dispose()
        }
            .subscribe()
            .addTo(disposables)

        AppLogger.instance.error(throwable)
    }

    private fun buildStartMessage(maskedAccountId: String) =
        "Executing update appointment work for accountId of $maskedAccountId"

    private fun buildSuccessMessage(maskedAccountId: String) =
        "Update appointment work successfully finished for $maskedAccountId"

    /**
     * For example, a network error from updateAppointment falls to the else branch and returns
     * retry, so WorkManager runs the request again later; the two domain exceptions end the work
     * for good.
     */
    private fun toWorkResult(throwable: Throwable): Result {
        return when (throwable) {
            is AppointmentValidationException -> {
                AppLogger.instance.info("Appointment update have a validation error, cancelling the task.")
                Result.failure()
            }
            is AppointmentNotUpdateException -> {
                AppLogger.instance.info("Appointment not update, cancelling the task.")
                Result.failure()
            }
            else -> {
                AppLogger.instance.info("A problem has occurred while updating the appointment, retrying.")
                Result.retry()
            }
        }
    }

    /**
     * Called only through logOutcome(true), after the database writes and the sync have completed.
     */
    private fun publishUpdatedEvent() {
        AppointmentEvent.Updated
            .let(AnalyticsTracker.instance::track)
    }

    private fun publishNotUpdatedEvent() {
        AppointmentEvent.NotUpdated
            .let(AnalyticsTracker.instance::track)
    }
}
