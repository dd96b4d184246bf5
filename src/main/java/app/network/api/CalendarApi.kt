/*
 * Reads calendar events and calendar items, answers invitations and proposes new times, each
 * result arriving through a Single.
 */
package app.network.api

import model.CalendarDiffResponse
import app.result.SessionState
import io.reactivex.Single
import com.sysabex.yaaniemail.data.requests.CalendarAnswerInvitationRequest
import com.sysabex.yaaniemail.data.responses.CalendarItemResponse

interface CalendarApi {

    /**
     * offset and limit select a slice of the events for starTime; the unit of starTime is not
     * fixed by the signature.
     */
    fun getCalendarEvents(
        starTime: Long,
        offset: Int,
        limit: Int,
    ): Single<CalendarDiffResponse>

    fun getCalendarItems(
    ): Single<List<CalendarItemResponse>>

    fun answerInvitation(calendarAnswerInvitationRequest: CalendarAnswerInvitationRequest): Single<SessionState>

    /** A new time proposed to an invitation's organizer (AppointmentRepository.proposeNewTime). */
    fun proposeNewTime(request: appointments.ProposeNewTimeRequest): Single<SessionState>


}
