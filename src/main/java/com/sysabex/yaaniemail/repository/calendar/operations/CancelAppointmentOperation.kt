/*
 * Cancels a calendar appointment: the appointment's draft and recurrence flags choose which key
 * (local ID, invite ID or main invite ID) selects the rows. Those rows are read first, then
 * deleted from both the invite and appointment tables. The rows read before deletion supply the
 * alarm IDs passed to ReminderOperationWork. Unless only the local event is cancelled,
 * CancelAppointmentWork is then enqueued and an analytics event logged. Each delete runs as its
 * own subscription held in a shared CompositeDisposable, so the returned Completable neither waits
 * for the deletes nor sees their errors.
 */
package com.sysabex.yaaniemail.repository.calendar.operations

import android.content.Context
import com.sysabex.yaaniemail.data.entities.AppointmentDetailEntity
import com.sysabex.yaaniemail.data.models.AppointmentDetail
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.extensions.getAlarmIdsForCancel
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.services.analytics.AnalyticsEvent
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.ui.calendar.enums.ReminderOperationType
import com.sysabex.yaaniemail.ui.calendar.work.CancelAppointmentWork
import com.sysabex.yaaniemail.ui.calendar.work.ReminderOperationWork
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.merge
import io.reactivex.schedulers.Schedulers
import java.time.OffsetDateTime
import logging.AppLogger

class CancelAppointmentOperation(
    private val appointmentDetail: AppointmentDetail,
    private val database: YaaniMailDb,
    private val analyticsLogger: AnalyticsLogger,
    private val accountId: String,
    private val appConfigs: AppConfigRepository,
    private val context: Context,
    private val dateTimeProvider: DateTimeProvider
) {
    /**
     * Holds every delete subscription. Each delete disposes the whole container when it is
     * disposed, and a disposed CompositeDisposable disposes anything added to it later, so no
     * further deletes from this instance would run.
     */
    private val disposables = CompositeDisposable()

    /**
     * With cancelOnlyLocalEvent true, only the local rows are deleted: no reminder cancel, no
     * CancelAppointmentWork and no analytics event.
     */
    fun cancelAppointment(cancelOnlyLocalEvent: Boolean = false) =
        Single.just(appointmentDetail)
            .subscribeOn(Schedulers.io())
            .flatMap {
                // The order of the branches matters because the first match wins. A recurring
                // draft with isOnlySelectedAppointment false is removed by mainInviteId in the
                // draft branch, not by inviteId as a non-draft recurring appointment would be.
                when {
                    appointmentDetail.isDraftAppointment -> {
                        if (appointmentDetail.isRecurring && appointmentDetail.isOnlySelectedAppointment) {
                            database.appointmentDao().getListByLocalId(appointmentDetail.localId)
                                .doAfterSuccess {
                                    // The delete starts only after the read succeeds, so the list
                                    // passed downstream holds the rows as they were before
                                    // removal. A failed read errors the chain and skips the
                                    // delete.
                                    deleteByLocalId(appointmentDetail.localId)
                                        .doOnDispose { disposables.dispose() }
                                        .subscribe()
                                        .addTo(disposables)
                                }
                        } else {
                            database.appointmentDao().getByMainInviteId(appointmentDetail.mainInviteId)
                                .doAfterSuccess {
                                    deleteByMainInviteId(appointmentDetail.mainInviteId)
                                        .doOnDispose { disposables.dispose() }
                                        .subscribe()
                                        .addTo(disposables)
                                }
                        }
                    }
                    // Reached only for non-draft appointments.
                    appointmentDetail.isRecurring -> {
                        if (appointmentDetail.isOnlySelectedAppointment) {
                            database.appointmentDao().getListByLocalId(appointmentDetail.localId)
                                .doAfterSuccess {
                                    deleteByLocalId(appointmentDetail.localId)
                                        .doOnDispose { disposables.dispose() }
                                        .subscribe()
                                        .addTo(disposables)
                                }
                        } else {
                            // Removes every row sharing this inviteId.
                            database.appointmentDao().getByInviteId(appointmentDetail.inviteId)
                                .doAfterSuccess {
                                    deleteByInviteId(appointmentDetail.inviteId)
                                        .doOnDispose { disposables.dispose() }
                                        .subscribe()
                                        .addTo(disposables)
                                }
                        }
                    }
                    // Reached only when the appointment is neither a draft nor matched by
                    // isRecurring.
                    appointmentDetail.mainIsRecurrence && appointmentDetail.isNonRecurring -> {
                        database.appointmentDao().getByMainInviteId(appointmentDetail.mainInviteId)
                            .doAfterSuccess {
                                deleteByMainInviteId(appointmentDetail.mainInviteId)
                                    .doOnDispose { disposables.dispose() }
                                    .subscribe()
                                    .addTo(disposables)
                            }
                    }
                    else -> {
                        // Covers every remaining case and removes only the rows with this localId.
                        database.appointmentDao().getListByLocalId(appointmentDetail.localId)
                            .doAfterSuccess {
                                deleteByLocalId(appointmentDetail.localId)
                                    .doOnDispose { disposables.dispose() }
                                    .subscribe()
                                    .addTo(disposables)
                            }
                    }
                }.doOnSuccess {
                    // The reminder cancel is enqueued before flatMapCompletable runs, using the
                    // rows read above and the current time as the reference date.
                    if (!cancelOnlyLocalEvent) {
                        enqueueReminderCancel(it, dateTimeProvider.now())
                    }
                }
            }
            .flatMapCompletable {
                if (!cancelOnlyLocalEvent) {
                    // Because of andThen, the analytics event is logged only if the enqueue call
                    // returns without throwing.
                    Completable.fromCallable {
                        CancelAppointmentWork.enqueue(context, accountId, appointmentDetail)
                    }.andThen(
                        Completable.fromAction {
                            analyticsLogger.logEvent(AnalyticsEvent.CALENDAR_CANCEL_EVENT)
                        }
                    )
                } else {
                    Completable.complete()
                }
            }

    /**
     * The alarm IDs come from the extension, which is given the configured reminder day limit and
     * today's date. The job is enqueued even when that list is empty.
     */
    private fun enqueueReminderCancel(list: List<AppointmentDetailEntity>, todayDate: OffsetDateTime) {
        val ids = list.getAlarmIdsForCancel(appConfigs.alarmReminderDayLimit, todayDate)
        ReminderOperationWork.enqueueWork(
            context = context,
            accountId = accountId,
            reminderOperationType = ReminderOperationType.CANCEL,
            alarmIdsForCancel = ids
        )
    }

    /**
     * Completable.merge subscribes to both deletes and completes only after both complete. The
     * first error ends it, and the error is only logged, because the subscription in
     * cancelAppointment has no error handler.
     */
    private fun deleteByLocalId(localId: String) = listOf(
        database.calendarInviteDao().deleteByLocalId(localId),
        database.appointmentDao().deleteByLocalId(localId)
    ).let { Completable.merge(it) }
        .doOnComplete { logLocalIdRemoved(localId) }
        .doOnError { AppLogger.log("Failed to remove appointment. ${it.message}") }

    /**
     * Same shape as deleteByLocalId, with mainInviteId as the key for both tables.
     */
    private fun deleteByMainInviteId(mainInviteId: String) = listOf(
        database.calendarInviteDao().deleteByMainInviteId(mainInviteId),
        database.appointmentDao().deleteByMainInviteId(mainInviteId)
    ).let { Completable.merge(it) }
        .doOnComplete { logMainInviteIdRemoved(mainInviteId) }
        .doOnError { AppLogger.log("Failed to remove appointment. ${it.message}") }

    /**
     * The invite table is cleared through deleteInvite, while the appointment table uses
     * deleteByInviteId. Both are keyed by the same inviteId.
     */
    private fun deleteByInviteId(inviteId: String) = listOf(
        database.calendarInviteDao().deleteInvite(inviteId),
        database.appointmentDao().deleteByInviteId(inviteId)
    ).let { Completable.merge(it) }
        .doOnComplete { logInviteIdRemoved(inviteId) }
        .doOnError { AppLogger.log("Failed to remove appointment. ${it.message}") }

    /**
     * The three success logs differ only in the label placed before the ID.
     */
    private fun logLocalIdRemoved(localId: String) =
        AppLogger.log("Appointment removed from db successfully. localId = $localId")

    private fun logMainInviteIdRemoved(mainInviteId: String) =
        AppLogger.log("Appointment removed from db successfully. id = $mainInviteId")

    private fun logInviteIdRemoved(inviteId: String) =
        AppLogger.log("Appointment removed from db successfully. invite id = $inviteId")
}
