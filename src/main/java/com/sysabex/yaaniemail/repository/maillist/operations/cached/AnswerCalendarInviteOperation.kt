/*
 * Records the user's reply to a calendar invitation as three Completables that
 * BaseMailActionOperation runs in order. The local step writes the reply to calendar item,
 * appointment and invite rows and moves the invite mail to Trash. The network step sends the
 * answer and may cancel the appointment. A later database step writes the local reply fields. All
 * three are built once, when the object is constructed, from the same request, and the cache key
 * posted on the event bus carries the appointment id and the operation source.
 */
package com.sysabex.yaaniemail.repository.maillist.operations.cached

import android.content.Context
import io.reactivex.Completable
import io.reactivex.Single
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.data.models.AppointmentDetail
import com.sysabex.yaaniemail.data.requests.CalendarAnswerInvitationRequest
import com.sysabex.yaaniemail.data.types.CalendarAnswerType
import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.repository.calendar.operations.CancelAppointmentOperation
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.repository.maillist.operations.OperationSource
import com.sysabex.yaaniemail.repository.maillist.operations.OperationType
import com.sysabex.yaaniemail.services.analytics.AnalyticsLogger
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import mail.actions.MailAction
import app.network.api.CalendarApi
import logging.AppLogger
import app.result.SessionState

/**
 * calendarApi and operationSource are plain constructor parameters, used only while the properties
 * below are initialized, so they are not kept as fields.
 */
internal class AnswerCalendarInviteOperation(
    calendarApi: CalendarApi,
    private val database: YaaniMailDb,
    private val calendarAnswerInvitationRequest: CalendarAnswerInvitationRequest,
    operationSource: OperationSource,
    private val accountId: String,
    private val context: Context,
    private val analyticsLogger: AnalyticsLogger,
    private val appConfigs: AppConfigRepository,
    private val dateTimeProvider: DateTimeProvider
) : BaseMailActionOperation(database) {

    /**
     * Its operationBehaviour decides whether the base class posts cacheKey before or after
     * networkOperation.
     */
    override val operationType = OperationType.ANSWER_INVITATION
    override val localOperation =
        with(calendarAnswerInvitationRequest) {
            val calendarId = appointmentId
            val reply = CalendarAnswerType.fromAnswer(answer).replyCode
            // A null updateOrganizer counts as true.
            val updateOrganizer = updateOrganizer ?: true
            // Takes the part before the first dash as an Int, so "42-7" gives 42 and "42" stays
            // 42. This runs during construction, so a non-numeric prefix makes the constructor
            // throw NumberFormatException.
            val inviteIntId = inviteId.substringBefore('-').toInt()
            // The four writes are chained with andThen and stop at the first error, so the mail is
            // moved to Trash only after all three reply updates succeed.
            database
                .calendarItemDao()
                .updateReply(
                    calendarId,
                    reply,
                    updateOrganizer,
                    message,
                    inviteIntId
                )
                .andThen(database.appointmentDao().updateParticipationStatus(calendarId, reply, inviteId))
                .andThen(database.calendarInviteDao().updateParticipation(calendarId, reply, inviteId))
                .andThen(database.mailDao().moveMailToFolder(parseInviteId().toString(), MailFolder.folderIdOf(MailFolder.TRASH)))
                .doOnComplete {
                    logLocalSuccess()
                }
        }

    /**
     * The Boolean produced from the session state reaches cancelAppointment as
     * cancelOnlyLocalEvent.
     */
    override val networkOperation =
        calendarApi
            .answerInvitation(calendarAnswerInvitationRequest)
            // Maps the session state to whether the event should only be deleted locally
            .flatMap { sessionState ->
                Single.just(
                    when (sessionState) {
                        // Disconnected and Failed give false, so the appointment is cancelled only
                        // for a DECLINE answer. Connected, Loading and Initial give true, which
                        // always cancels. Because this is an exhaustive when expression, any new
                        // SessionState value must be listed here.
                        SessionState.Disconnected -> false
                        SessionState.Failed -> false
                        SessionState.Connected,
                        SessionState.Loading,
                        SessionState.Initial -> true
                    }
                )
            }
            .flatMapCompletable {
                cancelAppointment(it)
            }
            .doOnComplete {
                logNetworkSuccess()
            }
            .doOnError {
                // The error is logged and still propagated, which stops the base class chain
                // before dbOperation runs.
                AppLogger.logError(it, "answer invite network action error")
            }

    /**
     * Runs after networkOperation in the base class chain, so it is skipped when the network step
     * fails. The reply code is recomputed from answer for each write.
     */
    override val dbOperation =
        with(calendarAnswerInvitationRequest) {
            database
                .calendarItemDao()
                .updateLocalReply(appointmentId, CalendarAnswerType.fromAnswer(answer).replyCode, message, parseInviteId())
                .andThen(
                    database
                        .appointmentDao()
                        .updateParticipation(
                            appointmentId,
                            CalendarAnswerType.fromAnswer(answer).replyCode,
                            inviteId
                        )
                )
        }

    /**
     * Example traces: ACCEPT with Disconnected gives false and is not declined, so it completes
     * without cancelling. DECLINE with Failed cancels with false. Any answer with Connected
     * cancels with true.
     */
    private fun cancelAppointment(cancelOnlyLocalEvent: Boolean): Completable {
        return if (cancelOnlyLocalEvent || isDeclined()) {
            val detailObservable = database
                .appointmentDao().findByInviteId(calendarAnswerInvitationRequest.inviteId)
            // The appointment is looked up by the full inviteId string, not the parsed integer,
            // then converted to an AppointmentDetail for CancelAppointmentOperation.
            detailObservable.flatMapCompletable { entityAppointmentDetail ->
                AppLogger.logInfo("decline appointment is canceled $calendarAnswerInvitationRequest")
                val appointmentDetail = AppointmentDetail.fromEntity(entityAppointmentDetail)
                // Set to false on the converted copy before it is handed on; cancelOnlyLocalEvent
                // is passed through unchanged.
                appointmentDetail.isOnlyForSelectedAppointment = false
                CancelAppointmentOperation(
                    appointmentDetail,
                    database,
                    analyticsLogger,
                    accountId,
                    appConfigs,
                    context,
                    dateTimeProvider
                ).cancelAppointment(cancelOnlyLocalEvent)
            }
        } else
            Completable.complete()
    }

    private fun isDeclined() = CalendarAnswerType.fromAnswer(calendarAnswerInvitationRequest.answer) == CalendarAnswerType.DECLINE

    private fun logLocalSuccess() = AppLogger.logInfo("answer invite local action is success ${calendarAnswerInvitationRequest.answer}")

    private fun logNetworkSuccess() = AppLogger.logInfo("answer invite network action is success ${calendarAnswerInvitationRequest.answer}")

    /**
     * The base class posts this on the event bus to invalidate caches.
     */
    override val cacheKey = MailAction.AnswerInvitation(calendarAnswerInvitationRequest.appointmentId, operationSource)
}
