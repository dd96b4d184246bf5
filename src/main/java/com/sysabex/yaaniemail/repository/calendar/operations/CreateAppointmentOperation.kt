package com.sysabex.yaaniemail.repository.calendar.operations

import android.content.Context
import io.reactivex.Completable
import com.sysabex.yaaniemail.accounts.AccountManager
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.extensions.getAlarmIdsForCancel
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.calendar.enums.ReminderOperationType
import com.sysabex.yaaniemail.ui.calendar.work.CreateAppointmentWork
import com.sysabex.yaaniemail.ui.calendar.work.ReminderOperationWork
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import io.reactivex.rxkotlin.merge
import io.reactivex.schedulers.Schedulers
import logging.AppLogger

/**
 * Operation to create an appointment.
 *
 * @property composeAppointmentModel The compose model containing appointment details.
 * @property database The database to insert the appointment into.
 * @property accountId The ID of the account associated with the appointment.
 * @property context The context of the application.
 * @property appConfigs The application configuration.
 * @property accountManager The account manager.
 * @property dateTimeProvider The date and time provider.
 */
class CreateAppointmentOperation(
    private val composeAppointmentModel: ComposeAppointmentModel,
    private val database: YaaniMailDb,
    private val accountId: String,
    private val context: Context,
    private val appConfigs: AppConfigRepository,
    private val accountManager: AccountManager,
    private val dateTimeProvider: DateTimeProvider
) : AppointmentGenerator(context, accountId) {

    /**
     * Failures here never stop appointment creation. Errors are logged and turned into completion.
     */
    private fun cancelBeforeAppointmentsAlarms(
        database: YaaniMailDb,
        mainInviteId: String
    ): Completable {
        // Reminders for the previous details under this main invite are cancelled. The sync
        // interval and the current time are passed to pick which alarm ids to cancel.
        return database.appointmentDao().getByMainInviteId(mainInviteId)
            .subscribeOn(Schedulers.io())
            .doOnSuccess { entityList ->
                ReminderOperationWork.enqueueWork(
                    context = context,
                    accountId = accountId,
                    alarmIdsForCancel = entityList.getAlarmIdsForCancel(
                        appConfigs.alarmReminderDayLimit,
                        dateTimeProvider.now()
                    ),
                    reminderOperationType = ReminderOperationType.CANCEL
                )
            }
            .doOnError { AppLogger.log("getting appointment detail for cancel alarm error $it") }
            .ignoreElement()
            .onErrorComplete()
    }

    /**
     * Both deletes are merged and run concurrently, so neither waits for the other. If either
     * fails, the merged Completable fails.
     */
    private fun deleteAppointmentData(mainInviteId: String): Completable {
        return listOf(
            database.calendarInviteDao().deleteByMainInviteId(mainInviteId),
            database.appointmentDao().deleteByMainInviteId(mainInviteId)
        ).let { Completable.merge(it) }
    }

    /**
     * Creates an appointment
     */
    fun createAppointment(): Completable {
        // The three steps are concatenated, so they run one after another in order: alarm
        // cancel, then delete, then insert.
        return listOf(
            cancelBeforeAppointmentsAlarms(database, composeAppointmentModel.mainInviteId),
            deleteAppointmentData(composeAppointmentModel.mainInviteId),
            generateAndInsertAppointment(database, composeAppointmentModel, accountManager, dateTimeProvider))
            .let { Completable.concat(it) }
            .doOnComplete {
                // Background work is queued only after every merged step completes. Any error
                // skips it.
                CreateAppointmentWork.enqueue(
                    context,
                    accountId,
                    composeAppointmentModel,
                    dateTimeProvider
                )
            }
    }
}
