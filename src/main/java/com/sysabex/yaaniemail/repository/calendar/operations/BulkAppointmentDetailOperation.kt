/*
 * Fetches the details of several appointments in one API request and stores them for this account,
 * replacing any stored rows with the same appointment ids. It then enqueues background work to
 * schedule their reminders. The class plugs into CacheNetworkResultOperation by supplying three
 * steps: the remote request, the conversion from response to entity, and the save.
 */
package com.sysabex.yaaniemail.repository.calendar.operations

import android.content.Context
import io.reactivex.Completable
import io.reactivex.Single
import com.sysabex.yaaniemail.data.entities.AppointmentDetailEntity
import com.sysabex.yaaniemail.data.requests.BulkAppointmentDetailRequest
import com.sysabex.yaaniemail.data.responses.AppointmentDetailResponse
import com.sysabex.yaaniemail.extensions.getAppointmentIdsForReminder
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.maillist.operations.cached.CacheNetworkResultOperation
import com.sysabex.yaaniemail.ui.calendar.enums.ReminderOperationType
import com.sysabex.yaaniemail.ui.calendar.work.ReminderOperationWork
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import app.network.api.AppointmentApi
import app.data.dao.AppointmentDao
import mappers.toEntity

class BulkAppointmentDetailOperation(
    private val appointmentApi: AppointmentApi,
    private val appointmentDetailDao: AppointmentDao,
    private val bulkRequest: List<BulkAppointmentDetailRequest>,
    private val context: Context,
    private val accountId: String,
    private val appConfigs: AppConfigRepository,
    private val dateTimeProvider: DateTimeProvider
) : CacheNetworkResultOperation<List<AppointmentDetailResponse>, List<AppointmentDetailEntity>>() {

    /**
     * As a getter, each read builds a new Single from the API call with the same bulkRequest; no
     * result is kept in a field.
     */
    override val remoteSource: Single<List<AppointmentDetailResponse>>
        get() = appointmentApi.getBulkAppointmentDetails(bulkRequest)

    override fun toDbItem(restResponse: List<AppointmentDetailResponse>): List<AppointmentDetailEntity> {
        // Entities are produced in descending order of startDateTime.time, so the latest-starting
        // appointment comes first in the list passed to saveItems.
        return restResponse.sortedByDescending { it.startDateTime.time }
            .map { it.toEntity(accountId, dateTimeProvider) }
    }

    /**
     * Rows with the same appointment ids are deleted before the insert, so re-fetched appointments
     * replace their old rows. distinct keeps an id that repeats in the response from being listed
     * twice in the delete. Reminders are scheduled only after both the delete and the insert
     * complete, and an error in either skips scheduling.
     */
    override fun saveItems(items: List<AppointmentDetailEntity>): Completable =
        appointmentDetailDao.deleteByIds(items.map { it.appointmentId }.distinct())
            .andThen(appointmentDetailDao.insertAppointments(items))
            .doOnComplete { scheduleReminders(items) }

    private fun scheduleReminders(items: List<AppointmentDetailEntity>) {
        // Only the ids chosen by getAppointmentIdsForReminder are sent, filtered with the
        // configured alarm day limit and the time read at completion.
        ReminderOperationWork.enqueueWork(
            context = context,
            accountId = accountId,
            bulkIds = items.getAppointmentIdsForReminder(
                alarmDayLimit = appConfigs.alarmReminderDayLimit,
                nowDateTime = dateTimeProvider.now()
            ),
            reminderOperationType = ReminderOperationType.SCHEDULE
        )
    }
}
