/*
 * Schedules or cancels reminder alarms for calendar appointments as a background WorkManager job.
 * enqueueWork packs an operation type, an account id and one kind of id selector into the
 * request's input Data. createWork reads them back, takes the database and clock from the Koin
 * scope named by the account id, and starts the matching lookup. Lookups run on the io scheduler
 * and hand appointments to dispatchAction, which routes them to scheduleReminders or cancelAlarms.
 * Both build a ReminderAlarmManager for each appointment. The worker reports its result without
 * waiting for these asynchronous chains.
 */
package com.sysabex.yaaniemail.ui.calendar.work

import android.content.Context

import alarm.ReminderAlarmManager

import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.RxWorker
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import com.sysabex.yaaniemail.data.entities.AppointmentDetailEntity
import com.sysabex.yaaniemail.data.models.AppointmentDetail
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.model.calendar.CalendarReminderData
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.calendar.enums.ReminderOperationType
import com.sysabex.yaaniemail.ui.calendar.helpers.CalendarStringHelper
import com.sysabex.yaaniemail.utilities.logging.logDebug
import com.sysabex.yaaniemail.utils.UuidGenerator
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.schedulers.Schedulers

import java.time.OffsetDateTime

import logging.AppLogger

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ReminderOperationWork(context: Context, workerParams: WorkerParameters):
    RxWorker(context, workerParams), KoinComponent {
    /**
     * Returns failure only when the account id or operation type key is absent. Every other key
     * falls back to an empty string, which means "not set". Otherwise it returns success as soon
     * as the work has been started.
     */
    override fun createWork(): Single<ListenableWorker.Result> {
        val localId = inputData.getString("reminderOperationLocalId") ?: ""
        val mainInviteId = inputData.getString("reminderOperationMainInviteId") ?: ""
        val inviteId = inputData.getString("calendarReminderInviteId") ?: ""
        val bulkIds = inputData.getString("reminderOperationBulkIds") ?: ""
        val alarmIdsForCancel = inputData.getString("alarmIdsForCancel") ?: ""
        val accountId = inputData.getString("reminderOperationAccountId") ?: return Single.just(ListenableWorker.Result.failure())
        val reminderOperationType = inputData.getString("reminderOperationType") ?: return Single.just(ListenableWorker.Result.failure())
        // Only the instance lookup is lazy here; the account scope itself is fetched when this
        // line runs.
        val yaaniMailDb by getKoin().getScope(accountId).inject<YaaniMailDb>()
        val dateTimeProvider by getKoin().getScope(accountId).inject<DateTimeProvider>()
        // Only the first non-empty selector is handled, in this order. For example, if both
        // localId and bulkIds are set, only localId is acted on. If none is set, nothing is done
        // and the worker still succeeds.
        when {
            localId.isNotEmpty() -> reminderActionForSingleItem(localId, yaaniMailDb, ReminderOperationType.fromType(reminderOperationType), dateTimeProvider)
            mainInviteId.isNotEmpty() -> reminderActionForListByMainInviteId(mainInviteId, yaaniMailDb, ReminderOperationType.fromType(reminderOperationType), dateTimeProvider)
            inviteId.isNotEmpty() -> reminderActionForListByInviteId(inviteId, yaaniMailDb, ReminderOperationType.fromType(reminderOperationType), dateTimeProvider)
            bulkIds.isNotEmpty() -> {
                // bulkIds is a comma-separated list of local ids. For example, "a,b" starts two
                // independent single-item lookups.
                bulkIds.split(",").forEach { appointmentDetailLocalId ->
                    reminderActionForSingleItem(appointmentDetailLocalId, yaaniMailDb, ReminderOperationType.fromType(reminderOperationType), dateTimeProvider)
                }
            }
            alarmIdsForCancel.isNotEmpty() -> {
                alarmIdsForCancel.split(",").forEach { alarmId ->
                    cancelAlarmById(alarmId, dateTimeProvider)
                }
            }
        }
        // The Rx subscriptions above may still be running on io threads when this success is
        // reported.
        return Single.just(ListenableWorker.Result.success())
    }

    /**
     * Holds the lookup subscriptions. The list-based lookups dispose the whole container in
     * doFinally when they end.
     */
    private val disposables = CompositeDisposable()
    private val appContext = context

    /**
     * Resolved from the default Koin scope rather than the account scope. It supplies the day
     * limit used by filterUpcomingDetails.
     */
    private val appConfigRepository: AppConfigRepository by inject()

    /**
     * Loads one appointment and then its snooze record. Unlike the invite-based paths, it applies
     * no day-limit filter. Errors end in the empty subscribe handler and are dropped.
     */
    private fun reminderActionForSingleItem(appointmentDetailLocalId: String,db: YaaniMailDb, reminderOperationType: ReminderOperationType, dateTimeProvider: DateTimeProvider) {
        db.appointmentDao().getByLocalId(appointmentDetailLocalId)
            .doOnError { error ->
                AppLogger.log("error while getting appointmentDetail $error")
            }
            .flatMap { appointmentDetailEntity ->
                db.appointmentSnoozeDao().getSnooze(appointmentDetailLocalId)
                    .doOnSuccess { snoozeInfo ->
                        AppLogger.log("Find snooze info local id $appointmentDetailLocalId")
                        // A found snooze passes its alarmTime through, so scheduling uses the
                        // snooze time instead of the configured reminder offset.
                        dispatchAction(listOf(AppointmentDetail.fromEntity(appointmentDetailEntity)),
                            reminderOperationType,dateTimeProvider, snoozeInfo?.alarmTime)
                    }
                    .doOnError { error ->
                        AppLogger.log("Snooze info couldn't find local id $appointmentDetailLocalId")
                        // If the snooze lookup fails, the appointment is still dispatched with no
                        // override. doOnError does not recover, so the error still reaches the
                        // empty handler.
                        dispatchAction(listOf(AppointmentDetail.fromEntity(appointmentDetailEntity)),
                            reminderOperationType, dateTimeProvider, null)
                    }

            }.subscribeOn(Schedulers.io())
            .subscribe({}, {})
            .addTo(disposables)
    }

    /**
     * Fetches every appointment sharing the invite id. Only those inside the day limit are kept,
     * and they are dispatched together on the io thread. Lookup errors are logged.
     */
    private fun reminderActionForListByInviteId(inviteId: String, db: YaaniMailDb, reminderOperationType: ReminderOperationType, dateTimeProvider: DateTimeProvider) {
        db.appointmentDao().getByInviteId(inviteId)
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { appointmentDetailEntities ->
                Completable.fromAction {
                    dispatchAction(filterUpcomingDetails(appointmentDetailEntities, dateTimeProvider.now()), reminderOperationType, dateTimeProvider)
                }
        }.doFinally { disposables.dispose() }
            .subscribe({}, { error ->
                AppLogger.log("getting appointment detail for cancel alarm error $error")
            }).addTo(disposables)
    }

    /**
     * Same flow as the invite-id path, keyed on the main invite id. fromCallable behaves like
     * fromAction here because dispatchAction returns Unit.
     */
    private fun reminderActionForListByMainInviteId(mainInviteId: String, db: YaaniMailDb, reminderOperationType: ReminderOperationType,dateTimeProvider: DateTimeProvider) {
        db.appointmentDao().getByMainInviteId(mainInviteId)
            .subscribeOn(Schedulers.io())
            .flatMapCompletable { appointmentDetailEntities ->
                Completable.fromCallable {
                    dispatchAction(filterUpcomingDetails(appointmentDetailEntities, dateTimeProvider.now()), reminderOperationType, dateTimeProvider)
                }
            }.doFinally { disposables.dispose() }
            .subscribe({}, { error ->
                AppLogger.log("getting appointment detail for cancel alarm error $error")
            }).addTo(disposables)
    }

    /**
     * Any operation type other than CANCEL or SCHEDULE is ignored. snoozeAlarmTime matters only
     * for SCHEDULE.
     */
    private fun dispatchAction(
        appointmentDetails: List<AppointmentDetail>,
        reminderOperationType: ReminderOperationType,
        dateTimeProvider: DateTimeProvider,
        snoozeAlarmTime: OffsetDateTime? = null
    ) {
        when(reminderOperationType){
            ReminderOperationType.CANCEL -> {
                cancelAlarms(appointmentDetails, dateTimeProvider)
            }
            ReminderOperationType.SCHEDULE -> {
                scheduleReminders(appointmentDetails, snoozeAlarmTime, dateTimeProvider)
            }
            else -> { }
        }
    }

    /**
     * Each appointment's alarm is keyed by its occurrence id. A non-null snooze time is applied to
     * every item in the list, but only the single-item path ever passes one.
     */
    private fun scheduleReminders(appointmentDetails: List<AppointmentDetail>, snoozeAlarmTime: OffsetDateTime?, dateTimeProvider: DateTimeProvider) {
        appointmentDetails.forEach { appointmentDetail ->
            val alarmId = AppointmentDetail.getOccurrenceId(appointmentDetail)
            logAlarmAction(appointmentDetail, alarmId)
            val alarmTime = resolveAlarmTime(appointmentDetail, snoozeAlarmTime)
            // When snoozed, the start time sent to the alarm is the snooze time too, so alarmTime
            // and startTime are equal.
            val startTime = snoozeAlarmTime ?: resolveStartTime(appointmentDetail)
            logDebug("scheduleReminder alarmTime: $alarmTime, startTime: $startTime")
            // An appointment with no start time and no snooze yields null for both values and is
            // skipped without a log.
            if (alarmTime != null && startTime != null) {
                ReminderAlarmManager(
                    appContext,
                    dateTimeProvider
                ).scheduleReminder(
                    alarmReminderData = CalendarReminderData(
                        appointmentDetailAlarm = appointmentDetail.alarm,
                        appointmentAlarmId = alarmId,
                        appointmentOfflineAlarmId = appointmentDetail.offlineAlarmId,
                        appointmentLocalId = appointmentDetail.localId,
                        accountId = appointmentDetail.email,
                        alarmTime = alarmTime,
                        startTime = startTime
                    )
                )
            }
        }
    }

    /**
     * For example, with no snooze the time comes from CalendarStringHelper using the start time
     * and the alarm setting. With a snooze at 09:15, 09:15 is used unchanged.
     */
    private fun resolveAlarmTime(appointmentDetail: AppointmentDetail, snoozeAlarmTime: OffsetDateTime?) =
        when (snoozeAlarmTime) {
            null -> CalendarStringHelper.getReminderTime(appointmentDetail.startDateTime, appointmentDetail.alarm)
            else -> snoozeAlarmTime
        }

    private fun resolveStartTime(appointmentDetail: AppointmentDetail) =
        appointmentDetail.startDateTime

    /**
     * The id must be a decimal integer string such as "42". toInt throws NumberFormatException
     * otherwise, and that exception is thrown on the createWork call path.
     */
    private fun cancelAlarmById(alarmId: String, dateTimeProvider: DateTimeProvider) {
        ReminderAlarmManager(appContext, dateTimeProvider).cancelAlarm(alarmId.toInt())
    }

    /**
     * Cancels by occurrence id only; the offline alarm id is just logged.
     */
    private fun cancelAlarms(appointmentDetails: List<AppointmentDetail>, dateTimeProvider: DateTimeProvider) {
        appointmentDetails.forEach { appointmentDetail ->
            val alarmId = AppointmentDetail.getOccurrenceId(appointmentDetail)
            logAlarmAction(appointmentDetail, alarmId)
            ReminderAlarmManager(appContext, dateTimeProvider).cancelAlarm(alarmId)
        }
    }

    // Keeps only the appointments that start before now plus the configured number of days.
    private fun filterUpcomingDetails(appointmentDetails: List<AppointmentDetailEntity>, now: OffsetDateTime): List<AppointmentDetail> {
        // For example, with now at 10:00 on the 1st and a limit of 7, appointments starting before
        // 10:00 on the 8th pass. There is no lower bound, so past starts pass too. Null start
        // times are dropped, and the comparison is strict.
        val dayLimitDateTime = now.plusDays(appConfigRepository.alarmReminderDayLimit.toLong())
        return appointmentDetails.map { AppointmentDetail.fromEntity(it) }.filter {
            it.startDateTime?.let {
                it < dayLimitDateTime
            } ?: false
        }
    }

    private fun logAlarmAction(appointmentDetail: AppointmentDetail, alarmId: Int) {
        logDebug("alarm action is executed with alarm id $alarmId or offline alarm id ${appointmentDetail.offlineAlarmId}")
    }

    companion object{
        /**
         * Callers are expected to set exactly one selector, because createWork honours only the
         * first non-empty one. Unset selectors are stored as empty strings.
         */
        fun enqueueWork(
            context: Context,
            localId: String = "",
            calendarReminderInviteId: String = "",
            mainInviteId: String = "",
            accountId: String,
            bulkIds: String = "",
            alarmIdsForCancel: String = "",
            reminderOperationType: ReminderOperationType
        ) {
            val work: OneTimeWorkRequest = OneTimeWorkRequest.Builder(ReminderOperationWork::class.java)
                .addTag("reminderOperationWorkTag")
                .setInputData(Data.Builder()
                    .putString("reminderOperationType", ReminderOperationType.toTypeString(reminderOperationType))
                    .putString("reminderOperationLocalId", localId)
                    .putString("calendarReminderInviteId", calendarReminderInviteId)
                    .putString("reminderOperationMainInviteId", mainInviteId)
                    .putString("reminderOperationAccountId", accountId)
                    .putString("reminderOperationBulkIds", bulkIds)
                    .putString("alarmIdsForCancel", alarmIdsForCancel)
                    .build())
                .build()
            // Used as the unique work name. REPLACE cancels a pending request only if it was
            // enqueued under this same name.
            val uuid = UuidGenerator.generate()

            WorkManager.getInstance(context)
                .enqueueUniqueWork(
                    uuid,
                    ExistingWorkPolicy.REPLACE,
                    work
                )
        }
    }
}
