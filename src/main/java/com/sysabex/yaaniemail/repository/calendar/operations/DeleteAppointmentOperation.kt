package com.sysabex.yaaniemail.repository.calendar.operations

import android.content.Context
import io.reactivex.Completable
import com.sysabex.yaaniemail.data.entities.AppointmentDetailEntity
import com.sysabex.yaaniemail.extensions.getAlarmIdsForCancel
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.calendar.enums.ReminderOperationType
import com.sysabex.yaaniemail.ui.calendar.work.ReminderOperationWork
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import app.data.dao.AppointmentDao
import app.data.dao.CalendarInviteDao
import java.time.OffsetDateTime
import logging.AppLogger

/**
 * This class represents an operation to delete an appointment from the calendar.
 *
 * @param calendarAppointmentDao The DAO for the calendar appointment.
 * @param calendarAppointmentDetailDao The DAO for the calendar appointment detail.
 * @param inviteId The ID of the invitation.
 * @param context The application context.
 * @param accountId The ID of the account.
 * @param appConfigs The application configuration repository.
 * @param dateTimeProvider The date and time provider.
 *
 * @see CalendarInviteDao
 * @see AppointmentDao
 * @see AppConfigRepository
 * @see DateTimeProvider
 */
class DeleteAppointmentOperation(
    private val calendarAppointmentDao: CalendarInviteDao,
    private val calendarAppointmentDetailDao: AppointmentDao,
    private val inviteId: String,
    private val context: Context,
    private val accountId: String,
    private val appConfigs: AppConfigRepository,
    private val dateTimeProvider: DateTimeProvider
) {

    /**
     * Performs the operation to delete an appointment as a Completable.
     *
     * @return A Completable representing the asynchronous operation.
     */
    fun asCompletable(): Completable {
        // The reminder work is queued as soon as details arrive, before the deletes run. It stays
        // queued even if a delete later fails.
        return calendarAppointmentDetailDao.getByInviteId(inviteId)
            .doOnError { AppLogger.log("getting appointment detail for cancel alarm error $it") }
            .flatMapCompletable { entityList ->
                cancelReminderAlarms(entityList, dateTimeProvider.now())
                // Only this returned Completable takes part in the chain. The cancel call above
                // runs right away as a side effect.
                deleteAppointment()
            }
    }

    /**
     * Deletes the appointment and its details from the local database.
     */
    private fun deleteAppointment(): Completable {
        // The invite is removed first, then its detail rows. If the first delete fails, the
        // details are kept.
        return calendarAppointmentDao.deleteInvite(inviteId)
            .andThen(calendarAppointmentDetailDao.deleteByInviteId(inviteId))
    }

    /**
     * Cancels the reminder alarms for the deleted appointment.
     *
     * @param entityList The list of entities representing the appointment details.
     * @param time The current time.
     */
    private fun cancelReminderAlarms(
        entityList: List<AppointmentDetailEntity>,
        time: OffsetDateTime
    ) {
        // Only the enqueue happens here. The alarms are cancelled later, when
        // ReminderOperationWork runs.
        ReminderOperationWork.enqueueWork(
            context = context,
            accountId = accountId,
            alarmIdsForCancel = entityList.getAlarmIdsForCancel(appConfigs.alarmReminderDayLimit, time),
            reminderOperationType = ReminderOperationType.CANCEL
        )
    }
}
