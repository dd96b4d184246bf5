/*
 * Loads one appointment's detail, first from the local DAO by local id and, if that read fails,
 * from the server by invite id. Recurring occurrences use the recurrence endpoint with the
 * occurrence date and optional start and end epoch millis; single appointments use the plain
 * detail endpoint. A fetched response is mapped to an entity for the account, upserted locally and
 * passed to reminder scheduling before it is emitted. Subscription, success and failure are logged
 * with the identifying fields.
 */
package com.sysabex.yaaniemail.repository.calendar.operations

import android.content.Context
import io.reactivex.Single
import com.sysabex.yaaniemail.data.entities.AppointmentDetailEntity
import com.sysabex.yaaniemail.data.responses.AppointmentDetailResponse
import com.sysabex.yaaniemail.extensions.getAppointmentIdsForReminder
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.calendar.enums.ReminderOperationType
import com.sysabex.yaaniemail.ui.calendar.work.ReminderOperationWork
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.datetime.UserDateTime
import app.network.api.AppointmentApi
import logging.AppLogger
import io.reactivex.schedulers.Schedulers
import mappers.toEntity
import app.data.dao.AppointmentDao

class GetAppointmentDetailOperation(
    private val appointmentApi: AppointmentApi,
    private val appointmentDetailDao: AppointmentDao,
    private val localId: String,
    private val inviteId: String,
    private val recurDate: String,
    private val recurStartTime: UserDateTime?,
    private val recurEndTime: UserDateTime?,
    private val isRecur: Boolean,
    private val context: Context,
    private val accountId: String,
    private val appConfigs: AppConfigRepository,
    private val dateTimeProvider: DateTimeProvider
) {

    /**
     * Any error from the local read, not just a missing row, triggers the remote fetch; errors
     * from the fetch itself reach the caller and are logged.
     */
    fun loadDetail(): Single<AppointmentDetailEntity> {
        return appointmentDetailDao.getByLocalId(localId)
            .subscribeOn(Schedulers.io())
            // not stored locally: fetch from the server, then store and schedule reminders
            .onErrorResumeNext {
                if (isRecur) {
                    fetchRecurrenceRemote().flatMap { restResponse ->
                        val entity = mapResponse(restResponse)
                        saveLocal(listOf(entity))
                        scheduleRemindersWork(listOf(entity))
                        Single.just(entity)
                    }
                } else {
                    fetchSingleRemote().flatMap { restResponse ->
                        val entity = mapResponse(restResponse)
                        saveLocal(listOf(entity))
                        scheduleRemindersWork(listOf(entity))
                        Single.just(entity)
                    }
                }
            }
            .doOnSubscribe { AppLogger.v("Trying to get appointment detail of ${buildLogMessage()}") }
            .doOnSuccess { buildLogMessage() }
            .doOnError { AppLogger.e(it, "Unable to get appointment detail of ${buildLogMessage()}") }
    }

    private fun mapResponse(
        restResponse: AppointmentDetailResponse
    ): AppointmentDetailEntity {
        return restResponse.toEntity(accountId, dateTimeProvider)
    }

    private fun buildLogMessage(): String {
        return "localId = $localId inviteId = $inviteId recurDate = $recurDate isRecur = $isRecur"
    }

    private fun fetchSingleRemote(): Single<AppointmentDetailResponse> {

        return appointmentApi.getAppointmentDetail(
            inviteId
        )

    }

    private fun fetchRecurrenceRemote(): Single<AppointmentDetailResponse> {

        // Null start or end times are passed as null rather than defaulted.
        return appointmentApi.getRecurringAppointmentDetail(
            inviteId,
            recurDate,
            recurStartTime?.epochMilli,
            recurEndTime?.epochMilli
        )

    }

    private fun saveLocal(list: List<AppointmentDetailEntity>) {
        appointmentDetailDao.upsertAppointments(list)
    }

    private fun scheduleRemindersWork(list: List<AppointmentDetailEntity>) {
        // Filters the entities to ids due within the configured reminder day limit from the
        // current time; only those ids are sent to the bulk scheduling work.
        val localIds = list.getAppointmentIdsForReminder(
            alarmDayLimit = appConfigs.alarmReminderDayLimit,
            nowDateTime = dateTimeProvider.now()
        )
        ReminderOperationWork.enqueueWork(
            context = context,
            accountId = accountId,
            bulkIds = localIds,
            reminderOperationType = ReminderOperationType.SCHEDULE
        )
    }

}
