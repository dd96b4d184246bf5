/*
 * Runs a WorkManager job that uploads one locally stored appointment to the server and then brings
 * local data in line with the server's answer. enqueue stores the account id and the appointment
 * local id in input Data and enqueues unique work named by that local id. createWork loads
 * AppointmentRecord rows for the local id on the io scheduler and decodes the first row's JSON
 * payload into a CreateAppointmentRequest for AppointmentApi.createAppointment. A Success response
 * starts the follow-up steps in onCreateSuccess; other responses become exceptions that
 * resultForError maps to failure or retry. Analytics events record whether the appointment was
 * created.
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
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.data.requests.CreateAppointmentRequest
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.enums.ReminderOperationType
import com.sysabex.yaaniemail.exceptions.AppointmentNotCreateException
import com.sysabex.yaaniemail.exceptions.AppointmentValidationException
import com.sysabex.yaaniemail.extensions.buildReminderPayload
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.operations.AppointmentUpdateOperation
import com.sysabex.yaaniemail.utils.LogFormatter
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.SingleSource
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import java.time.OffsetDateTime
import com.sysabex.yaaniemail.data.entities.EntityAppointmentItem as AppointmentEntity
import entities.AppointmentRecord
import app.network.api.AppointmentApi
import responses.CreateResponse
import analytics.AnalyticsTracker
import events.AppointmentEvent
import kotlinx.serialization.json.Json
import timber.log.Timber

/**
 * The constructor takes repository, database, API and clock arguments, so a WorkerFactory must
 * supply them.
 */
class CreateAppointmentWorker(
    private val context: Context,
    workerParams: WorkerParameters,
    private val appConfigs: AppConfigRepository,
    private val database: YaaniMailDb,
    private val appointmentApi: AppointmentApi,
    private val dateTimeProvider: DateTimeProvider
) : RxWorker(context, workerParams) {

    /**
     * Both ids are read during construction, so a missing input key throws before createWork is
     * ever called.
     */
    private val accountId: String =
        workerParams.inputData.getString(CREATE_APPOINTMENT_ACCOUNT_ID)
            ?: throw UnsupportedOperationException("cannot create appointment without an account")

    private val appointmentLocalId: String =
        workerParams.inputData.getString(CREATE_APPOINTMENT_PARAMETER)
            ?: throw IllegalStateException("appointment local ID cannot be empty or null")

    /**
     * Holds the subscription made in handleUploadFailure; publishUploadFailure disposes this
     * composite.
     */
    private val disposables = CompositeDisposable()

    /**
     * subscribeOn puts the database query on Schedulers.io; building the request and the upload
     * then follow from its result.
     */
    override fun createWork(): Single<Result> =
        loadPendingAppointments()
            .subscribeOn(Schedulers.io())
            .flatMap { startFirstAppointment(it) }

    /**
     * Loads the appointmentDao rows that share the main invite id and passes them to
     * scheduleReminders, which enqueues a CANCEL reminder operation stamped with
     * dateTimeProvider.now(). No rows are removed here.
     */
    private fun deleteMainInvites(localMainInviteId: String?): Completable =
        database.appointmentDao().getByMainInviteId(localMainInviteId)
            .flatMapCompletable { deleteInvitesAsync(it) }

    /**
     * Writes the server's remote id and invite onto the appointmentDao rows with this main invite
     * id; saveLocalInvites makes the same update in appointmentRecordDao.
     */
    private fun deleteCalendarInvites(localMainInviteId: String?, createAppointmentResponse: CreateResponse.Success): Completable =
        database.appointmentDao().updateRemoteIds(
            localMainInviteId,
            createAppointmentResponse.remoteId(),
            createAppointmentResponse.invite()
        )

    /**
     * fromAction defers enqueueing the reminder operation until this Completable is subscribed
     * inside onCreateSuccess's merge.
     */
    private fun deleteInvitesAsync(appointments: List<AppointmentEntity>): Completable =
        Completable.fromAction { deleteInvitesNow(appointments) }

    private fun deleteInvitesNow(appointments: List<AppointmentEntity>) {
        scheduleReminders(appointments, dateTimeProvider.now())
    }

    /**
     * A decode failure is logged in parseAppointment and passed on unchanged by onErrorReturn, so
     * the Single still ends in that error.
     */
    private fun buildCreateRequest(appointmentItem: AppointmentRecord): Single<CreateAppointmentRequest> =
        Single.fromCallable { parseAppointment(appointmentItem.payload()) }
            .onErrorReturn { rethrowParseError(it) }

    private fun parseAppointment(payload: String): CreateAppointmentRequest =
        try {
            // Example: a payload that is not valid ComposeAppointmentModel JSON makes
            // decodeFromString throw; the catch logs it with DESERIALIZING_APPOINTMENT_ERROR and
            // rethrows it.
            val model = Json.decodeFromString(ComposeAppointmentModel.serializer(), payload)
            CreateAppointmentRequest.fromModel(model, dateTimeProvider)
        } catch (exception: Exception) {
            Timber.e(exception, DESERIALIZING_APPOINTMENT_ERROR)
            throw exception
        }

    /**
     * Declared as returning Nothing so it fits onErrorReturn's expected type while always throwing
     * the error it receives.
     */
    private fun rethrowParseError(error: Throwable): Nothing = throw error

    /**
     * Example: if getByLocalId returns an empty list, firstOrNull gives null and the work ends as
     * Result.failure() without any server call.
     */
    private fun startFirstAppointment(appointments: List<AppointmentRecord>): SingleSource<Result> =
        appointments.firstOrNull()?.let { createAppointment(it) } ?: noAppointmentFound()

    private fun loadPendingAppointments(): Single<List<AppointmentRecord>> =
        Single.fromCallable { queryAppointments() }

    private fun queryAppointments(): List<AppointmentRecord> =
        database.appointmentRecordDao().getByLocalId(appointmentLocalId)

    /**
     * Builds an AppointmentUpdateOperation for the request's calendar and runs it on a one-element
     * list holding the returned invite. ignoreElement drops the emitted value, so only completion
     * or an error reaches the merge.
     */
    private fun saveCreateResponse(createAppointmentResponse: CreateResponse.Success, calendarId: String): Completable {
        return AppointmentUpdateOperation(
            calendarId,
            appointmentApi,
            database,
            context,
            accountId,
            appConfigs,
            dateTimeProvider
        )
            .execute(listOf(createAppointmentResponse.invite())).ignoreElement()
    }

    /**
     * Example: CreateResponse.NotCreated becomes AppointmentNotCreateException and ends as
     * failure; an unrecognised response becomes a plain Throwable and, like network errors, is
     * retried.
     */
    private fun resultForError(error: Throwable) =
        when (error) {
            is AppointmentValidationException -> {
                Timber.d(CREATE_VALIDATION_ERROR)

                Result.failure()
            }

            is AppointmentNotCreateException -> {
                Timber.d(NOT_CREATE_CANCELLED)

                Result.failure()
            }

            else -> {
                Timber.d(CREATE_APPOINTMENT_RETRY)

                Result.retry()
            }
        }

    /**
     * The else branch catches every CreateResponse other than Success, ValidationError and
     * NotCreated. A new response type therefore compiles without changes here and is retried.
     */
    private fun handleCreateResponse(createResponse: CreateResponse, request: CreateAppointmentRequest): Completable {
        return when (createResponse) {
            is CreateResponse.Success -> onCreateSuccess(createResponse, request)
            CreateResponse.ValidationError -> Completable.error(AppointmentValidationException())
            CreateResponse.NotCreated -> Completable.error(AppointmentNotCreateException())
            else -> Completable.error(Throwable("Create appointment failed"))
        }
    }

    /**
     * The log call inside also runs as soon as this method is called, while the Single only emits
     * failure when it is subscribed.
     */
    private fun noAppointmentFound(): Single<Result> =
        Single.just(Result.failure())
            .also { Timber.e(NO_APPOINTMENT_COMPLETING_WITH_SUCCESS + appointmentLocalId) }

    /**
     * Runs only for CreateResponse.Success. Errors from the local follow-up steps are swallowed,
     * so they still lead uploadAppointment to Result.success().
     */
    private fun onCreateSuccess(createResponse: CreateResponse.Success, request: CreateAppointmentRequest): Completable {
        // mergeDelayError subscribes to all four sources at once with no ordering; an error among
        // them is logged and does not fail the upload, because the appointment already exists on
        // the server. The success outcome follows once all of them have finished.
        return Completable.mergeDelayError(
            listOf(
                saveLocalInvites(request.mainInviteId(), createResponse),
                deleteMainInvites(request.mainInviteId()),
                deleteCalendarInvites(request.mainInviteId(), createResponse),
                saveCreateResponse(createResponse, request.calendarId())
            )
        )
            .doOnError { Timber.w(it, "Appointment created, local follow-up failed") }
            .onErrorComplete()
            .andThen(finishWithOutcome(true))
    }

    /**
     * Returns a deferred Completable: the analytics event is tracked only when it is subscribed.
     */
    private fun finishWithOutcome(isSuccess: Boolean): Completable {
        return if (isSuccess) {
            Completable.fromAction { logCreateSucceeded() }
        } else {
            Completable.fromAction { logCreateNotCreated() }
        }
    }

    private fun logCreateSucceeded() {
        AnalyticsTracker.track(AppointmentEvent.Created)
    }

    private fun logCreateNotCreated() {
        AnalyticsTracker.track(AppointmentEvent.NotCreated)
    }

    /**
     * An error from buildCreateRequest skips uploadAppointment entirely, so for a payload that
     * fails to decode neither the failure analytics nor resultForError run.
     */
    private fun createAppointment(
        appointmentItem: AppointmentRecord
    ): Single<Result> =
        buildCreateRequest(appointmentItem)
            .flatMap { uploadAppointment(it) }

    /**
     * Updates the AppointmentRecord table, the same one createWork reads, but keyed by main invite
     * id rather than by local id.
     */
    private fun saveLocalInvites(localMainInviteId: String?, createAppointmentResponse: CreateResponse.Success): Completable =
        database.appointmentRecordDao().updateRemoteIds(
            localMainInviteId,
            createAppointmentResponse.remoteId(),
            createAppointmentResponse.invite()
        )

    // Enqueues a CANCEL reminder operation for the given appointments.
    private fun scheduleReminders(appointments: List<AppointmentEntity>, date: OffsetDateTime) {
        ReminderOperationWorker.enqueue(
            context,
            reminderOperationStatusRequest = buildReminderPayload(appointments, appConfigs.reminderSettings(), date),
            operation = ReminderOperationType.CANCEL,
            accountId = accountId
        )
    }

    /**
     * doOnError runs before onErrorReturn, so the NotCreated event and the error log happen for
     * every error here, including those mapped to retry. onErrorReturnItem takes effect only if
     * mapUploadError itself throws. Example: a ValidationError response gives
     * AppointmentValidationException, handleUploadFailure tracks NotCreated, and the Single emits
     * Result.failure().
     */
    private fun uploadAppointment(createAppointmentRequest: CreateAppointmentRequest): Single<Result> =
        appointmentApi.createAppointment(createAppointmentRequest)
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { handleUploadResponse(createAppointmentRequest, it) }
            .doOnSubscribe { logUploadStarted() }
            .doOnError { handleUploadFailure(it) }
            .doOnComplete { logUploadFinished() }
            .toSingleDefault(Result.success())
            .onErrorReturn { mapUploadError(it) }
            .onErrorReturnItem(Result.retry())


    private fun logUploadStarted() {
        Timber.d("$EXECUTING_WORK_UNIQUE_ID${LogFormatter.format(accountId)}")
    }

    // Publishes the failure event, then disposes the pending subscriptions.
    private fun handleUploadFailure(error: Throwable) {
        // fromAction runs synchronously on subscribe, so the NotCreated event and
        // publishUploadFailure both run before this method logs the error.
        finishWithOutcome(false)
            .doOnComplete { publishUploadFailure(error) }
            .subscribe()
        .addTo(disposables)

        Timber.e(error)
    }

    private fun publishUploadFailure(error: Throwable) {
        Timber.e(error, APPOINTMENT_NOT_CREATE_PUBLISH)

        disposables.dispose()
    }

    private fun logUploadFinished() {
        Timber.d("$CREATE_APPOINTMENT_WORK_SUCCESSFULLY_FINISHED$accountId")
    }

    private fun mapUploadError(error: Throwable): Result =
        resultForError(error)

    private fun handleUploadResponse(request: CreateAppointmentRequest, createResponse: CreateResponse): Completable =
        handleCreateResponse(createResponse, request)

    companion object {
        // The input keys written in enqueue must match the ones the accountId and
        // appointmentLocalId initializers read, or construction throws.
        private const val CREATE_APPOINTMENT_PARAMETER = "createAppointmentLocalId"
        private const val CREATE_APPOINTMENT_WORK_SUCCESSFULLY_FINISHED = "Create appointment work successfully finished for "
        private const val EXECUTING_WORK_UNIQUE_ID = "Executing create appointment work for accountId of "
        private const val DESERIALIZING_APPOINTMENT_ERROR = "Failed to deserialize appointment from database"
        private const val CREATE_VALIDATION_ERROR = "Appointment create have a validation error, cancelling the task."
        private const val NOT_CREATE_CANCELLED = "Appointment not create, cancelling the task."
        private const val CREATE_APPOINTMENT_RETRY = "A problem has occurred while creating the appointment, retrying."
        private const val NO_APPOINTMENT_COMPLETING_WITH_SUCCESS = "No appointment found with localId = "
        private const val APPOINTMENT_NOT_CREATE_PUBLISH = "Publishing event, appointment not create!"

        private const val CREATE_APPOINTMENT_WORK_PREFIX = "createAppointmentWorkTag"
        private const val CREATE_APPOINTMENT_ACCOUNT_ID = "createAppointmentAccountId"

        // The unique work name is the local id itself, so with REPLACE, enqueueing the same
        // appointment again replaces any pending or running upload for it. The work runs only with
        // a connected network.
        fun enqueue(context: Context, accountId: String, appointmentLocalId: String) {
            val work =
                OneTimeWorkRequest.Builder(CreateAppointmentWorker::class.java)
                    .addTag(CREATE_APPOINTMENT_WORK_PREFIX)
                    .addTag(accountId)
                    .setConstraints(
                        Constraints
                            .Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()
                    )
                    .setInputData(
                        Data.Builder()
                            .putString(CREATE_APPOINTMENT_ACCOUNT_ID, accountId)
                            .putString(CREATE_APPOINTMENT_PARAMETER, appointmentLocalId)
                            .build()
                    )
                    .build()

            WorkManager.getInstance(context).enqueueUniqueWork(appointmentLocalId, ExistingWorkPolicy.REPLACE, work)

            Timber.d("Scheduled appointment create worker. unique id = $appointmentLocalId")
        }
    }
}
