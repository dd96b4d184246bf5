/*
 * A WorkManager job that creates one appointment on the calendar server for one account and then
 * brings local data in line with the result. enqueue turns the compose model into a request,
 * stores it as JSON with the account id, and schedules a unique one-time job that needs a network
 * connection. createWork reads both values back and calls the service. On success it writes the
 * server id into the invite and appointment tables, cancels their reminders and refetches the
 * returned invite. Every outcome publishes a calendar event, and the returned Result decides
 * whether WorkManager retries.
 */
package com.sysabex.yaaniemail.ui.calendar.work

import android.content.Context
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker.Result
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import api.CalendarApiService
import app.network.api.AppointmentApi
import events.EventBus
import com.sysabex.yaaniemail.data.entities.AppointmentDetailEntity
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.data.requests.CreateAppointmentRequest
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.extensions.getAlarmIdsForCancel
import com.sysabex.yaaniemail.repository.calendar.exceptions.AppointmentNotCreateException
import com.sysabex.yaaniemail.repository.calendar.exceptions.AppointmentValidationException
import com.sysabex.yaaniemail.repository.calendar.operations.FetchAppointmentsOperation
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.services.account.exceptions.InvalidTokenException
import com.sysabex.yaaniemail.ui.calendar.enums.ReminderOperationType
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import events.CalendarEvent
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.merge
import io.reactivex.schedulers.Schedulers
import java.time.OffsetDateTime
import logging.AppLogger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import results.CreateAppointmentResult

class CreateAppointmentWork(private val context: Context, workerParams: WorkerParameters) :
    RxWorker(context, workerParams), KoinComponent {
    /**
     * Read while the worker is being built, so a missing account id throws before createWork runs.
     * The same id selects the Koin scope for the database and the date-time provider.
     */
    private val accountId: String = workerParams.inputData.getString(KEY_ACCOUNT_ID)
        ?: throw UnsupportedOperationException("cannot create appointment without an account")
    val calendarApiService: CalendarApiService by injectCalendarApiService(accountId)

    // The database lives in the account's Koin scope
    private val database: YaaniMailDb by getKoin().getScope(accountId).inject()
    private val appointmentApi: AppointmentApi by injectAppointmentApi(accountId)
    private val appConfigRepository: AppConfigRepository by inject()
    /**
     * Holds the subscription that publishes the failure event from doOnError, which is started
     * outside the main chain.
     */
    private val disposables = CompositeDisposable()

    override fun createWork(): Single<Result> {
        // A missing request throws from createWork itself. JSON that fromJson cannot parse returns
        // failure at once, with no retry and no event.
        val json = inputData.getString(KEY_REQUEST)
            ?: throw IllegalStateException("createAppointmentRequest cannot be empty or null")
        val request = CreateAppointmentRequest.fromJson(json) ?: return Single.just(Result.failure())
        // A lazy delegate, so the account-scoped provider is resolved only when the success branch
        // first calls now().
        val dateTimeProvider: DateTimeProvider by getKoin().getScope(accountId).inject()
        return calendarApiService.createAppointment(request)
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { result ->
                when (result) {
                    is CreateAppointmentResult.Success -> {
                        // A null inviteId skips the refetch below, and only the three local
                        // updates run.
                        val inviteId = result.inviteId
                        // mergeDelayError subscribes to all of these at once, so they run in no
                        // fixed order; an error among them is logged and does not fail the work,
                        // because the appointment already exists on the server. The success event
                        // is published after all of them have finished.
                        listOf(
                            database.calendarInviteDao().updateRemoteId(request.mainInviteId, result.appointmentId),
                            database.appointmentDao().getByMainInviteId(request.mainInviteId)
                                .flatMapCompletable { appointments ->
                                    Completable.fromAction {
                                        // The time is taken when this step runs, after the
                                        // appointments for the main invite id are loaded.
                                        // getAlarmIdsForCancel uses that time and
                                        // alarmReminderDayLimit to pick the alarms to cancel.
                                        cancelReminders(appointments, dateTimeProvider.now())
                                    }
                                },
                            database.appointmentDao().updateRemoteId(request.mainInviteId, result.appointmentId),
                            if (inviteId != null) {
                                // Built fresh for each success from this account's dependencies,
                                // and asked to fetch just the one invite id the server returned.
                                FetchAppointmentsOperation(
                                    request.calendarId,
                                    appointmentApi,
                                    database,
                                    context,
                                    accountId,
                                    appConfigRepository,
                                    dateTimeProvider
                                ).fetchByInviteIds(listOf(inviteId))
                            } else {
                                // Keeps the merged list at four sources when there is nothing to
                                // fetch.
                                Completable.complete()
                            }
                        ).let { Completable.mergeDelayError(it) }
                            .doOnError { error -> AppLogger.w(error, "Appointment created, local follow-up failed") }
                            .onErrorComplete()
                            .andThen(publishResult(true))
                    }
                    // Each known failure becomes its own exception type so that onErrorReturn
                    // below can map it to a final failure instead of a retry.
                    CreateAppointmentResult.InvalidToken -> Completable.error(InvalidTokenException())
                    CreateAppointmentResult.ValidationError -> Completable.error(AppointmentValidationException())
                    CreateAppointmentResult.NotCreated -> Completable.error(AppointmentNotCreateException())
                    else -> Completable.error(Throwable("Create appointment failed"))
                }
            }
            .doOnSubscribe {
                // Logged when the chain is subscribed, before the service call is made.
                AppLogger.d("Executing create appointment work for accountId of $accountId")
            }
            .doOnError { error ->
                publishResult(false)
                    .doOnComplete {
                        // doOnError fires for every error, so the failure event is published even
                        // when the work is then retried. For example, a thrown network error sends
                        // AppointmentCreateFailed and also returns Result.retry().
                        AppLogger.w(error, "Publishing event, appointment not create!")
                        disposables.dispose()
                    }
                    .subscribe()
                    .addTo(disposables)
                // Logging here does not end the error, which still flows on to onErrorReturn.
                AppLogger.e(error)
            }
            .doOnComplete {
                // Reached only after the server call and the success event have both completed.
                AppLogger.d("Create appointment work successfully finished for $accountId")
            }
            .toSingleDefault(Result.success())
            .onErrorReturn { throwable ->
                when (throwable) {
                    is InvalidTokenException -> {
                        // For example, CreateAppointmentResult.InvalidToken becomes
                        // InvalidTokenException here and gives failure, so WorkManager does not
                        // run the job again.
                        AppLogger.w(throwable, "Account is already logged-out, cancelling the task.")
                        Result.failure()
                    }
                    is AppointmentValidationException -> {
                        AppLogger.d("Appointment create have a validation error, cancelling the task.")
                        Result.failure()
                    }
                    is AppointmentNotCreateException -> {
                        AppLogger.d("Appointment not create, cancelling the task.")
                        Result.failure()
                    }
                    else -> {
                        // Any other error, such as an unknown result or a failure thrown by the
                        // service call, asks WorkManager to retry under the job's constraints.
                        AppLogger.d("A problem has occurred while creating the appointment, retrying.")
                        Result.retry()
                    }
                }
            }
            .onErrorReturnItem(Result.retry())
    }

    /**
     * fromAction defers publishing until subscription, so in the success path the event is sent
     * only after the merged follow-up steps finish or their error is dropped.
     */
    private fun publishResult(isSuccess: Boolean): Completable =
        if (isSuccess) {
            Completable.fromAction { EventBus.publish(CalendarEvent.AppointmentCreated) }
        } else {
            Completable.fromAction { EventBus.publish(CalendarEvent.AppointmentCreateFailed) }
        }

    /**
     * Does not cancel alarms itself. It enqueues a separate ReminderOperationWork with the CANCEL
     * type for this account.
     */
    private fun cancelReminders(appointments: List<AppointmentDetailEntity>, time: OffsetDateTime) {
        ReminderOperationWork.enqueueWork(
            context,
            accountId = accountId,
            alarmIdsForCancel = appointments.getAlarmIdsForCancel(appConfigRepository.alarmReminderDayLimit, time),
            reminderOperationType = ReminderOperationType.CANCEL
        )
    }

    companion object {
        /**
         * These keys must match between enqueue, which writes the input data, and the worker,
         * which reads it.
         */
        private const val KEY_ACCOUNT_ID = "createAppointmentAccountId"
        private const val KEY_REQUEST = "createAppointmentRequest"
        private const val TAG = "createAppointmentWorkTag"

        /**
         * The dateTimeProvider is passed to fromComposeModel when the request is built, before the
         * job is scheduled.
         */
        fun enqueue(
            context: Context,
            accountId: String,
            composeAppointmentModel: ComposeAppointmentModel,
            dateTimeProvider: DateTimeProvider
        ) {
            val request = CreateAppointmentRequest.fromComposeModel(composeAppointmentModel, dateTimeProvider)
            // The tag marks every appointment-create job. The CONNECTED constraint holds the job,
            // and any retry, until a network is available.
            val workRequestBuilder = OneTimeWorkRequest.Builder(CreateAppointmentWork::class.java)
                .addTag(TAG)
                .setConstraints(Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
            val inputData = Data.Builder()
                .putString(KEY_ACCOUNT_ID, accountId)
                .putString(KEY_REQUEST, CreateAppointmentRequest.toJson(request))
                .build()
            val workRequest = workRequestBuilder.setInputData(inputData).build()
            val mainInviteId = composeAppointmentModel.mainInviteId
            // Named after the main invite id, the same id createWork uses to update remote ids.
            // With REPLACE, a second enqueue for the same invite cancels the pending job and keeps
            // only the newer request.
            WorkManager.getInstance(context).enqueueUniqueWork(mainInviteId, ExistingWorkPolicy.REPLACE, workRequest)
            AppLogger.d("Scheduled appointment create worker. unique id = $mainInviteId")
        }
    }
}
