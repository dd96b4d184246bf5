package com.sysabex.yaaniemail.network.clients

import app.result.SessionState
import com.sysabex.yaaniemail.network.extentions.toSessionState
import retrofit2.Response

/**
 * Converts the response of answering a calendar invitation.
 */
internal object AnswerCalendarInvitationConverter : Function1<Response<Any>, SessionState> {
    /**
     * The body type is Any, so its content is not read here. toSessionState alone decides the
     * state.
     */
    override fun invoke(it: Response<Any>): SessionState {
        return it.toSessionState()
    }
}
