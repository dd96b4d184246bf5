/*
 * Downloads appointment items for one calendar, swaps them into the local invite table and returns
 * what the database then holds. Both public fetches follow the same chain. The network call runs
 * on the IO scheduler. Its items are saved only after the matching local rows are deleted. The
 * result is read back from the DAO, not taken from the response. The date bounds come from the
 * injected DateTimeProvider, so tests can fix "now".
 */
package com.sysabex.yaaniemail.repository.calendar.operations

import app.network.api.AppointmentApi
import io.reactivex.Completable
import io.reactivex.Single
import com.sysabex.yaaniemail.data.entities.EntityAppointmentItem
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.datetime.epochMilli
import app.data.dao.CalendarInviteDao
import java.time.OffsetDateTime
import timber.log.Timber
import io.reactivex.schedulers.Schedulers

class FetchAppointmentItemsOperation(
    private val appointmentApi: AppointmentApi,
    private val calendarAppointmentDao: CalendarInviteDao,
    private val calendarId: String,
    private val dateTimeProvider: DateTimeProvider
) {
    private fun saveItems(dbItem: List<EntityAppointmentItem>): Completable {
        return calendarAppointmentDao.insertCalendars(dbItem)
    }

    /**
     * Five years after the provider's current time, in epoch milliseconds. With the lower bound
     * this gives a ten-year request window, which only fetchByInviteIds uses.
     */
    private fun getUpperBoundMillis(): Long {
        val upper = dateTimeProvider.now().plusYears(5)
        return upper.epochMilli()
    }

    private fun getLowerBoundMillis(): Long {
        val upper = dateTimeProvider.now().minusYears(5)
        return upper.epochMilli()
    }

    /**
     * Emits the stored rows for inviteIds. An error from the API or any DAO step ends the Single
     * and skips the later steps.
     */
    fun fetchByInviteIds(inviteIds: List<String>): Single<List<EntityAppointmentItem>> {
        Timber.d("downloading by inviteIds = $inviteIds")
        return appointmentApi.getAppointmentsInRange(
            calendarId,
            inviteIds,
            getLowerBoundMillis(),
            getUpperBoundMillis()
        )
            .subscribeOn(Schedulers.io())
            .flatMap { dbItem ->
                val saveSingle = Single.just(dbItem.toList())
                // Rows for these ids are deleted before the insert, so an invite the server no
                // longer returns for them is dropped locally. The order is delete, then insert,
                // then emit the downloaded list.
                calendarAppointmentDao.deleteInvites(calendarId, inviteIds)
                    .andThen(saveItems(dbItem))
                    .andThen(saveSingle)
            }
            .flatMap {
                // The downloaded list passed on by saveSingle is ignored here. Callers get the
                // DAO's rows for the same calendar and ids.
                calendarAppointmentDao.getInvitesByIds(calendarId, inviteIds)
            }
    }

    fun fetchByTimeFrame(
        startTime: OffsetDateTime,
        endTime: OffsetDateTime
    ): Single<List<EntityAppointmentItem>> {
        // Request starts at appointmentReminderTime(startTime) but local delete and read use startTime
        // itself, so the two ranges may differ.
        return appointmentApi.getAppointmentsInRange(
            calendarId,
            null,
            appointmentReminderTime(startTime),
            endTime.epochMilli()
        )
            .subscribeOn(Schedulers.io())
            .flatMap { dbItem ->
                val saveSingle = Single.just(dbItem.toList())
                // The local replacement is limited to startTime..endTime, so rows outside that
                // window keep their old values.
                calendarAppointmentDao.deleteInRange(calendarId, startTime, endTime)
                    .andThen(saveItems(dbItem))
                    .andThen(saveSingle)
            }
            .flatMap {
                calendarAppointmentDao.getInvitesInRange(calendarId, startTime, endTime)
            }
    }

}
