/*
 * Schedules or cancels reminder alarms for calendar appointments as background work. enqueue packs
 * one operation type and several optional identifiers into the work input, with empty strings for
 * those not given. createWork acts on the first non-empty identifier only, in the order local id,
 * main invite id, invite id, bulk local ids, then alarm ids to cancel. Lookups read appointments
 * through the database DAOs on the io scheduler, turn them into AppointmentDetail objects and hand
 * them to dispatchOperation, which schedules or cancels through ReminderAlarmManager. Lookups are
 * subscriptions kept in the shared disposables container, and createWork reports success without
 * waiting for them.
 */
package com.sysabex.yaaniemail.work

import alarm.ReminderAlarmManager
import android.content.Context
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters
import com.sysabex.yaaniemail.data.models.AppointmentDetail
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.enums.ReminderOperationType
import com.sysabex.yaaniemail.model.CalendarReminderData
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.utilities.logging.logDebug
import com.sysabex.yaaniemail.utils.ContentIdProvider
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import dateutil.DateFormatter
import com.sysabex.yaaniemail.data.entities.EntityAppointmentItem as AppointmentEntity
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers
import logging.AppLogger
import java.time.OffsetDateTime

class ReminderOperationWorker(
    private val context: Context,
    workerParams: WorkerParameters,
    private val appConfigs: AppConfigRepository,
    private val database: YaaniMailDb,
    private val dateTimeProvider: DateTimeProvider
) : RxWorker(context, workerParams) {

    companion object {
        /**
         * Every identifier defaults to an empty string, which createWork treats as absent;
         * bulkLocalIds and alarmIdsForCancel are comma-separated lists, split without trimming
         * spaces.
         */
        fun enqueue(
            context: Context,
            localId: String = "",
            inviteId: String = "",
            mainInviteId: String = "",
            accountId: String,
            bulkLocalIds: String = "",
            alarmIdsForCancel: String = "",
            reminderOperationType: ReminderOperationType
        ) {
            val work = OneTimeWorkRequest.Builder(ReminderOperationWorker::class.java)
                .addTag("reminderOperationWorkTag")
                .addTag(accountId)
                .setInputData(
                    Data.Builder().apply {
                        putString(
                            "reminderOperationType",
                            ReminderOperationType.toName(reminderOperationType)
                        )
                        putString(
                            "reminderOperationLocalId",
                            localId
                        )
                        putString(
                            "calendarReminderInviteId",
                            inviteId
                        )
                        putString(
                            "reminderOperationMainInviteId",
                            mainInviteId
                        )
                        putString(
                            "reminderOperationAccountId",
                            accountId
                        )
                        putString(
                            "reminderOperationBulkIds",
                            bulkLocalIds
                        )
                        putString(
                            "alarmIdsForCancel",
                            alarmIdsForCancel
                        )
                    }.build()
                )
                .build()
            // The unique name comes from ContentIdProvider.next(), so REPLACE only takes effect if
            // that call returns a name that is already pending.
            WorkManager.getInstance(context).enqueueUniqueWork(ContentIdProvider.next(), ExistingWorkPolicy.REPLACE, work)
        }
    }

    /**
     * Alarm ids arrive as text from the comma-separated input; a value that isn't a plain integer
     * makes toInt throw NumberFormatException, which escapes createWork because this runs
     * synchronously there.
     */
    private fun cancelAlarm(alarmId: String, dateTimeProvider: DateTimeProvider) {
        ReminderAlarmManager(context, dateTimeProvider).cancelAlarm(alarmId.toInt())
    }

    /**
     * Cancels by the id generateAlarmId derives from each appointment, the same derivation
     * scheduleReminders uses when setting the alarm; a new ReminderAlarmManager is built for each
     * item.
     */
    private fun cancelAlarms(appointmentList: List<AppointmentDetail>, dateTimeProvider: DateTimeProvider) {
        for (appointmentDetail in appointmentList) {
            val alarmId = AppointmentDetail.generateAlarmId(appointmentDetail)
            logAlarmExecution(appointmentDetail, alarmId)
            ReminderAlarmManager(context, dateTimeProvider).cancelAlarm(alarmId)
        }
    }

    /**
     * snoozeTime only matters when scheduling; the invite id and main invite id lookups pass null,
     * and only the local id path can pass a stored snooze time.
     */
    private fun dispatchOperation(
        appointmentList: List<AppointmentDetail>,
        operation: ReminderOperationType,
        snoozeTime: OffsetDateTime?,
        dateTimeProvider: DateTimeProvider
    ) {
        when (operation) {
            ReminderOperationType.CANCEL -> cancelAlarms(appointmentList, dateTimeProvider)
            ReminderOperationType.SCHEDULE -> scheduleReminders(appointmentList, snoozeTime, dateTimeProvider)
        }
    }

    private fun logAlarmExecution(appointmentDetail: AppointmentDetail, alarmId: Int) {
        logDebug("alarm action is executed with alarm id $alarmId or offline alarm id ${appointmentDetail.offlineAlarmId}")
    }

    /**
     * All lookups share this container. doFinally in an invite id lookup disposes it, and later
     * additions are then disposed straight away.
     */
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Loads the appointments under the invite id, keeps the upcoming ones and runs the operation
     * on them in one Completable; errors are only logged.
     */
    private fun rescheduleByInviteId(
        inviteId: String,
        database: YaaniMailDb,
        reminderOperationType: ReminderOperationType,
        dateTimeProvider: DateTimeProvider
    ) {
        database.appointmentDetailDao().getAppointmentsByInviteId(inviteId)
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { completeOperation(it, dateTimeProvider, reminderOperationType) }
            .doFinally {
                // Disposing the whole container also cancels anything else still in it; an invite
                // id run starts this lookup alone, since createWork takes only one branch.
                disposables.dispose()
            }
            .subscribe(
                {},
                { error ->
                    AppLogger.log("getting appointment detail for cancel alarm error $error")
                }
            )
            .addTo(disposables)
    }

    /**
     * fromAction defers the filter and dispatch until the lookup emits, so they run on the io
     * thread, and an exception thrown there reaches the subscriber's error handler.
     */
    private fun completeOperation(
        it: List<AppointmentEntity>,
        dateTimeProvider: DateTimeProvider,
        reminderOperationType: ReminderOperationType
    ) = Completable.fromAction {
        dispatchOperation(
            filterUpcomingAppointments(it, dateTimeProvider.now()),
            reminderOperationType,
            null,
            dateTimeProvider
        )
    }

    /**
     * Same flow as rescheduleByInviteId, but the appointments come from
     * getAppointmentsByMainInviteId.
     */
    private fun rescheduleByMainInviteId(
        mainInviteId: String,
        database: YaaniMailDb,
        reminderOperationType: ReminderOperationType,
        dateTimeProvider: DateTimeProvider
    ) {
        database.appointmentDetailDao().getAppointmentsByMainInviteId(mainInviteId)
            .subscribeOn(Schedulers.io())
            .flatMapCompletable {
                // fromCallable works here like fromAction in completeOperation: the Unit returned
                // by dispatchOperation is discarded and a thrown exception becomes the error.
                Completable.fromCallable {
                    dispatchOperation(
                        filterUpcomingAppointments(it, dateTimeProvider.now()),
                        reminderOperationType,
                        null,
                        dateTimeProvider
                    )
                }
            }
            .doFinally {
                disposables.dispose()
            }
            .subscribe(
                {},
                { error ->
                    AppLogger.log("getting appointment detail for cancel alarm error $error")
                }
            )
            .addTo(disposables)
    }

    /**
     * Handles one appointment; the bulk branch calls this once per id, so several of these lookups
     * can be held in the shared container at once.
     */
    private fun rescheduleByLocalId(
        localId: String,
        database: YaaniMailDb,
        reminderOperationType: ReminderOperationType,
        dateTimeProvider: DateTimeProvider
    ) {
        // Declared before assignment so the doFinally lambda can refer to this same subscription
        // when the chain ends.
        var subscription: Disposable? = null
        // If this appointment lookup fails, nothing is scheduled or cancelled for the id, and the
        // error is logged twice, here and in the subscriber.
        subscription = database.appointmentDetailDao().getAppointmentByLocalId(localId)
            .doFinally {
                // This runs when the appointment lookup finishes and removes only this lookup
                // from the shared container, leaving lookups for other bulk ids running.
                subscription?.let { disposables.delete(it) }
            }
            .doOnError { error ->
                AppLogger.log("error while getting appointmentDetail $error")
            }
            .flatMap { entityAppointmentDetail ->
                // A stored snooze time overrides the alarm time computed from the appointment
                database.snoozeInfoDao().getSnoozeInfoByLocalId(localId)
                    .doOnSuccess { snooze ->
                        AppLogger.log("Find snooze info local id $localId")
                        // With a stored snooze, the snooze time replaces both the alarm time and
                        // the start time that scheduleReminders puts into CalendarReminderData.
                        dispatchOperation(
                            listOf(AppointmentDetail.fromEntity(entityAppointmentDetail)),
                            reminderOperationType,
                            snooze.snoozeTime,
                            dateTimeProvider
                        )
                    }
                    .doOnError { snoozeError ->
                        AppLogger.log("Snooze info couldn't find local id $localId")
                        // Without snooze info the operation still runs with the computed alarm
                        // time, but the lookup error is passed on, so the subscriber also logs a
                        // scheduling error.
                        dispatchOperation(
                            listOf(AppointmentDetail.fromEntity(entityAppointmentDetail)),
                            reminderOperationType,
                            null,
                            dateTimeProvider
                        )
                    }
            }
            .subscribeOn(Schedulers.io())
            .subscribe(
                { snooze ->

                },
                { error ->
                    AppLogger.log("error while scheduling reminder for local id $localId $error")
                }
            )
            .addTo(disposables)
    }

    /**
     * A snooze time wins outright; otherwise the alarm time is calculated from the start time and
     * the alarm setting, and scheduleReminders skips the appointment if the result is null.
     */
    private fun resolveAlarmTime(
        appointmentDetail: AppointmentDetail,
        snoozedTime: OffsetDateTime?
    ) = snoozedTime ?: DateFormatter.calculateAlarmTime(
        appointmentDetail.startDateTime,
        appointmentDetail.alarm
    )

    private fun scheduleReminders(
        appointmentList: List<AppointmentDetail>,
        snoozeTime: OffsetDateTime?,
        dateTimeProvider: DateTimeProvider
    ) {
        for (appointmentDetail in appointmentList) {
            val alarmId = AppointmentDetail.generateAlarmId(appointmentDetail)
            logAlarmExecution(appointmentDetail, alarmId)

            val alarmTime = resolveAlarmTime(appointmentDetail, snoozeTime)
            val startTime = snoozeTime ?: appointmentDetail.startDateTime

            logDebug("scheduleReminder alarmTime: $alarmTime, startTime: $startTime")
            // An appointment with no snooze and no start time, or with no computable alarm time,
            // is skipped with only the debug line above as a trace.
            if (alarmTime != null && startTime != null) {
                val data = CalendarReminderData(
                    appointmentDetail.alarm,
                    alarmId,
                    appointmentDetail.offlineAlarmId,
                    appointmentDetail.localId,
                    appointmentDetail.email,
                    alarmTime,
                    startTime
                )
                ReminderAlarmManager(context, dateTimeProvider).scheduleReminder(data)
            }
        }
    }

    // Keeps only appointments that start before the configured number of days from now
    private fun filterUpcomingAppointments(
        appointmentList: List<AppointmentEntity>,
        nowTime: OffsetDateTime
    ): List<AppointmentDetail> {
        // With getReminderScheduleDays returning 7, the threshold is now plus 7 days: an
        // appointment starting in 8 days is dropped, one that began 2 hours ago is kept because
        // there is no lower bound, and one with no start time is dropped.
        val alarmThreshold = nowTime.plusDays(appConfigs.getReminderScheduleDays().toLong())
        return appointmentList.map { AppointmentDetail.fromEntity(it) }
            .filter { it.startDateTime?.let { startTime -> startTime < alarmThreshold } ?: false }
    }

    override fun createWork(): Single<ListenableWorker.Result> {

        // Absent keys become empty strings, matching the defaults in enqueue, so both count as not
        // given.
        val localId = inputData.getString("reminderOperationLocalId") ?: ""
        val mainInviteId = inputData.getString("reminderOperationMainInviteId") ?: ""
        val inviteId = inputData.getString("calendarReminderInviteId") ?: ""
        val bulkIds = inputData.getString("reminderOperationBulkIds") ?: ""
        val alarmIdsForCancel = inputData.getString("alarmIdsForCancel") ?: ""

        // Only the presence of the account id is checked; its value is not used afterwards.
        inputData.getString("reminderOperationAccountId")
            ?: return Single.just(
                ListenableWorker.Result.failure()
            )

        val reminderOperationType = inputData.getString("reminderOperationType")
            ?: return Single.just(
                ListenableWorker.Result.failure()
            )

        // Only the first matching branch runs; for example, with both a local id and bulk ids set,
        // only the single local id is handled.
        when {
            localId.isNotEmpty() -> {
                rescheduleByLocalId(
                    localId,
                    database,
                    ReminderOperationType.fromName(reminderOperationType),
                    dateTimeProvider
                )
            }

            mainInviteId.isNotEmpty() -> {
                rescheduleByMainInviteId(
                    mainInviteId,
                    database,
                    ReminderOperationType.fromName(reminderOperationType),
                    dateTimeProvider
                )
            }

            inviteId.isNotEmpty() -> {
                rescheduleByInviteId(
                    inviteId,
                    database,
                    ReminderOperationType.fromName(reminderOperationType),
                    dateTimeProvider
                )
            }

            bulkIds.isNotEmpty() -> {
                // For a,b this starts two independent lookups running on the io scheduler; split
                // keeps empty pieces, so a,,b also starts one for an empty id.
                bulkIds.split(",")
                    .forEach { id ->
                        rescheduleByLocalId(id, database, ReminderOperationType.fromName(reminderOperationType), dateTimeProvider)
                    }
            }

            alarmIdsForCancel.isNotEmpty() -> {
                alarmIdsForCancel.split(",")
                    .forEach { id -> cancelAlarm(id, dateTimeProvider) }
            }
        }

        // Success is returned as soon as the lookups are subscribed; their outcomes are only
        // logged and never turn into failure or retry.
        return Single.just(
            ListenableWorker.Result.success()
        )
    }
}
