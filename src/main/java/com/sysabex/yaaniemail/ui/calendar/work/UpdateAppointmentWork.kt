/*
 * Sends an appointment update to the server as background work and mirrors the result into the
 * account's local database. enqueue serializes the compose model into the work's input data,
 * requires a network connection, and names the unique work after the request's local id.
 * createWork sends the request and, on success, rewrites local identifiers, deletes local rows for
 * the returned appointment id, refetches that id from the server and posts an Updated event. On
 * any error it posts UpdateFailed and maps the error to failure or retry. The account id read at
 * construction picks the Koin scope that supplies the database and date provider.
 */
package com.sysabex.yaaniemail.ui.calendar.work

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.data.requests.UpdateAppointmentRequest
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.repository.calendar.exceptions.AppointmentNotUpdateException
import com.sysabex.yaaniemail.repository.calendar.exceptions.AppointmentValidationException
import com.sysabex.yaaniemail.repository.calendar.operations.FetchAppointmentsOperation
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.services.account.exceptions.InvalidTokenException
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import events.EventBus
import app.network.api.AppointmentApi
import app.result.AppointmentUpdateResult
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.concatAll
import io.reactivex.schedulers.Schedulers
import logging.AppLogger
import events.AppointmentEvent
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.scope.Scope

class UpdateAppointmentWork(
    private val context: Context,
    workerParams: WorkerParameters
) : RxWorker(context, workerParams), KoinComponent {
    companion object {
        fun enqueue(
            context: Context,
            accountId: String,
            composeAppointmentAppointmentModel: ComposeAppointmentModel
        ) {
            // The input-data keys written here must match the keys read in createWork character
            // for character, including the spelling "updateAppointmentReqeust".
            val updateRequest = UpdateAppointmentRequest.fromComposeModel(composeAppointmentAppointmentModel)
            val updateAppointmentWork = OneTimeWorkRequestBuilder<UpdateAppointmentWork>()
                .addTag("updateAppointmentWorkTag")
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .setInputData(
                    Data.Builder()
                        .putString("updateAppointmentAccountId", accountId)
                        .putString("updateAppointmentReqeust", UpdateAppointmentRequest.toJson(updateRequest))
                        .build()
                )
                .build()
            // REPLACE cancels any pending or running work with the same local id before queueing
            // this one, so only the latest update for an appointment is carried out.
            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    updateRequest.localId,
                    ExistingWorkPolicy.REPLACE,
                    updateAppointmentWork
                )
        }

        /**
         * Token, validation and not-updated errors end the work for good, while any other
         * throwable returns retry so WorkManager schedules the work again.
         */
        private fun mapThrowableToResult(throwable: Throwable): Result {
            return when (throwable) {
                is InvalidTokenException -> {
                    AppLogger.e(throwable, "Account is already logged-out, cancelling the task.")
                    Result.failure()
                }
                is AppointmentValidationException -> {
                    AppLogger.d("Appointment update have a validation error, cancelling the task.")
                    Result.failure()
                }
                is AppointmentNotUpdateException -> {
                    AppLogger.d("Appointment not update, cancelling the task.")
                    Result.failure()
                }
                else -> {
                    AppLogger.d("A problem has occurred while updating the appointment, retrying.")
                    Result.retry()
                }
            }
        }
    }

    /**
     * Read in the constructor, so a missing account id throws while the worker is being created,
     * before createWork runs. The same id keys the Koin scope used for the database and the API.
     */
    private val accountId: String =
        workerParams.inputData.getString("updateAppointmentAccountId") ?: throw
        UnsupportedOperationException("cannot update appointment without an account")
    val appointmentApi: AppointmentApi by injectAppointmentApi(accountId)
    private val appConfigRepository: AppConfigRepository by inject()
    private val database: YaaniMailDb by getKoin().getScope(accountId).inject()
    private val disposables = CompositeDisposable()

    override fun createWork(): Single<Result> {
        // A missing request string throws here, outside the returned Single. JSON that cannot be
        // parsed instead yields a plain failure with no retry and no UpdateFailed event.
        val requestJson = inputData.getString("updateAppointmentReqeust")
            ?: throw IllegalStateException("updateAppointmentRequest cannot be empty or null")
        val request = UpdateAppointmentRequest.fromJson(requestJson) ?: return Single.just(Result.failure())
        val scope: Scope = getKoin().getScope(accountId)
        // Delegated from the account scope and first resolved when FetchAppointmentsOperation is
        // built, which happens only on a successful response.
        val dateTimeProvider: DateTimeProvider by scope.inject()

        return appointmentApi.updateAppointment(request)
            .subscribeOn(Schedulers.io())
            .flatMapCompletable {
                // Non-success results become specific exceptions so mapThrowableToResult can
                // choose the outcome. Failure is treated as an invalid token, Loading as a
                // validation error, and Idle as not updated, and all three give failure. Any other
                // result gives retry.
                when (it) {
                    is AppointmentUpdateResult.AppointmentUpdateSuccess -> {
                        val response = it.updateAppointmentResponse
                        // Recurring updates touch the rows keyed by mainInviteId and give them
                        // only the server appointment id. Single updates touch the rows keyed by
                        // localId and store the appointment and invite ids, and for appointments
                        // also ms and rev.
                        val daoCompletable = if (request.isRecurring) {
                            listOf(
                                database.calendarInviteDao().updateRemoteId(request.mainInviteId, response.appointmentId),
                                database.appointmentDao().updateRemoteId(request.mainInviteId, response.appointmentId)
                            )
                        } else {
                            listOf(
                                database.calendarInviteDao().replaceInviteId(
                                    request.localId,
                                    response.appointmentId,
                                    response.inviteId
                                ),
                                database.appointmentDao().updateIdentifiers(
                                    request.localId,
                                    response.ms,
                                    response.rev,
                                    response.appointmentId,
                                    response.inviteId
                                )
                            )
                        }
                        // concatAll runs the two DAO updates one after the other. The rows now
                        // carrying the server appointment id are then deleted, refetched from the
                        // server by that id, and only then is Updated posted. A failing step skips
                        // the rest and takes the error path below.
                        daoCompletable.concatAll()
                            .andThen(database.calendarInviteDao().deleteByAppointmentId(response.appointmentId))
                            .andThen(database.appointmentDao().deleteByAppointmentId(response.appointmentId))
                            .andThen(FetchAppointmentsOperation(request.calendarId, appointmentApi, database, context, accountId, appConfigRepository, dateTimeProvider)
                                .fetchByInviteIds(listOf(response.appointmentId.toString()))
                            )
                            .andThen(buildCompletion(isSuccess = true))
                            .doOnComplete {
                                AppLogger.d("Appointment was updated(work finished)")
                            }
                    }

                    AppointmentUpdateResult.AppointmentUpdateFailure -> Completable.error(
                        InvalidTokenException()
                    )
                    AppointmentUpdateResult.AppointmentUpdateLoading -> Completable.error(
                        AppointmentValidationException()
                    )
                    AppointmentUpdateResult.AppointmentUpdateIdle -> Completable.error(
                        AppointmentNotUpdateException()
                    )
                    else -> Completable.error(Throwable("Update appointment failed"))
                }
            }
            .doOnSubscribe {
                AppLogger.d("Executing update appointment work for accountId of $accountId")
            }
            .doOnError {
                // A separate subscription posts UpdateFailed. When it completes, it disposes the
                // whole composite, including itself.
                buildCompletion(isSuccess = false)
                    .doOnComplete {
                        AppLogger.e(it, "Publishing event, appointment not update!")
                        disposables.dispose()
                    }
                    .subscribe()
                    .addTo(disposables)
                AppLogger.e(it)
            }
            .doOnComplete {
                AppLogger.d("Update appointment work successfully finished for $accountId")
            }
            .toSingleDefault(Result.success())
            .onErrorReturn {
                mapThrowableToResult(it)
            }
            .onErrorReturnItem(Result.retry())
    }

    /**
     * fromAction defers the post until subscription, so inside the success chain the event fires
     * only after every step before it has completed.
     */
    private fun buildCompletion(isSuccess: Boolean): Completable {
        return if (isSuccess) {
            Completable.fromAction { EventBus.post(AppointmentEvent.Updated) }
        } else {
            Completable.fromAction { EventBus.post(AppointmentEvent.UpdateFailed) }
        }
    }
}
