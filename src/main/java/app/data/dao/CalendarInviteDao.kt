/*
 * Stores calendar invite items that are scoped by calendar id and by time range. They can be read
 * as a live stream across several calendars or as one-shot snapshots for a single calendar, and
 * they can be removed by range, by id list, or by local, appointment or main invite id. Writes
 * return Completable and run only when the caller subscribes.
 */
package app.data.dao

import com.sysabex.yaaniemail.data.entities.EntityAppointmentItem
import com.sysabex.yaaniemail.data.types.CalendarAnswerType
import io.reactivex.Completable
import io.reactivex.Flowable
import io.reactivex.Single
import java.time.OffsetDateTime

interface CalendarInviteDao {

    fun insertCalendars(calendars: List<EntityAppointmentItem>): Completable

    fun clearInvites(): Completable

    /**
     * filteredStatus defaults to the decline reply code, so callers that leave it out always pass
     * that code as the status filter.
     */
    fun getAppointmentsFlowable(
        calendarIds: List<String>,
        startTime: OffsetDateTime,
        endTime: OffsetDateTime,
        filteredStatus: String = CalendarAnswerType.DECLINE.replyCode,
    ): Flowable<List<EntityAppointmentItem>>

    /**
     * The invite ids are matched inside the given calendarId only.
     */
    fun getInvitesByIds(
        calendarId: String,
        inviteIds: List<String>,
    ): Single<List<EntityAppointmentItem>>

    /**
     * Gives a one-time snapshot for one calendar, while getAppointmentsFlowable watches several.
     */
    fun getInvitesInRange(
        calendarId: String,
        startTime: OffsetDateTime,
        endTime: OffsetDateTime,
    ): Single<List<EntityAppointmentItem>>

    /**
     * Takes the same calendar and bounds as getInvitesInRange, so the rows read there can be
     * deleted with the same arguments.
     */
    fun deleteInRange(
        calendarId: String,
        startTime: OffsetDateTime,
        endTime: OffsetDateTime,
    ): Completable

    fun deleteInvites(
        calendarId: String,
        inviteIds: List<String>,
    ): Completable

    fun deleteInvite(inviteId: String): Completable

    fun deleteByAppointmentId(appointmentId: Int): Completable

    /**
     * Attaches the numeric remote id to the rows that share mainInviteId.
     */
    fun updateRemoteId(mainInviteId: String, remoteId: Int): Completable

    fun deleteByMainInviteId(mainInviteId: String): Completable

    fun updateParticipation(
        appointmentId: Int,
        participationStatus: String,
        inviteId: String,
    ): Completable

    fun deleteByLocalId(localId: String): Completable

    /**
     * Renames oldId to inviteId and records appointmentId with it.
     */
    fun replaceInviteId(oldId: String, appointmentId: Int, inviteId: String): Completable
}
