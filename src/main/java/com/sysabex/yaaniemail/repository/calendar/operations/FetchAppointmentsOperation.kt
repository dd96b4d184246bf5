/*
 * Refreshes appointments in two stages and completes when both are done.
 * FetchAppointmentItemsOperation first downloads and stores the item list, by invite ids or by
 * time window. Each stored item is then turned into a bulk detail request, and
 * BulkAppointmentDetailOperation fetches the details. The calendar id only reaches the item stage,
 * while the detail stage gets the account, context, config and details DAO. A failure in the item
 * stage stops the chain before any detail request is made.
 */
package com.sysabex.yaaniemail.repository.calendar.operations

import android.content.Context
import app.network.api.AppointmentApi
import io.reactivex.Completable
import io.reactivex.Single
import com.sysabex.yaaniemail.data.entities.EntityAppointmentItem
import com.sysabex.yaaniemail.data.requests.BulkAppointmentDetailRequest
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.datetime.epochMilli
import java.time.OffsetDateTime

class FetchAppointmentsOperation(
    calendarId: String,
    private val appointmentApi: AppointmentApi,
    private val database: YaaniMailDb,
    private val context: Context,
    private val accountId: String,
    private val appConfigs: AppConfigRepository,
    private val dateTimeProvider: DateTimeProvider
) {
    /**
     * Built once per instance, so both public fetches share the same calendar id and invite DAO
     * taken from the database.
     */
    private val itemsOperation =
        FetchAppointmentItemsOperation(
            appointmentApi,
            database.calendarInviteDao(),
            calendarId,
            dateTimeProvider
        )

    /**
     * A new detail operation is built on each call, because the request list is fixed in its
     * constructor.
     */
    private fun fetchDetails(
        detailIds: List<BulkAppointmentDetailRequest>
    ): Completable {
        return BulkAppointmentDetailOperation(
            appointmentApi,
            database.appointmentDao(),
            detailIds,
            context,
            accountId,
            appConfigs,
            dateTimeProvider
        ).asCompletable()
    }

    /**
     * flat map to appointment detail fetch operation
     */
    private fun flatMapToDetails(single: Single<List<EntityAppointmentItem>>): Completable {
        // One request is built per stored item, in the order the DAO returned them. A missing
        // invitationDate or endDate becomes a null time instead of failing.
        return single.flatMapCompletable { items ->
            val details = items.map { item ->
                BulkAppointmentDetailRequest(
                    inviteId = item.inviteId,
                    recurDate = item.recurrenceId,
                    startTime = item.invitationDate?.epochMilli(),
                    endTime = item.endDate?.epochMilli()
                )
            }
            fetchDetails(details)
        }
    }

    /**
     * The Completable finishes only after the item fetch and the detail fetch have both finished.
     */
    fun fetchByInviteIds(inviteIds: List<String>): Completable {
        return flatMapToDetails(itemsOperation.fetchByInviteIds(inviteIds))
    }

    fun fetchByTimeFrame(
        startTime: OffsetDateTime,
        endTime: OffsetDateTime
    ): Completable {
        return flatMapToDetails(itemsOperation.fetchByTimeFrame(startTime, endTime))
    }

}
