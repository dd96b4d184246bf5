/*
 * Converts a cancel-appointment response into a mailbox sync state by passing the whole response
 * to a shared extension function.
 */
package com.sysabex.yaaniemail.network.clients

import app.result.MailboxSyncState
import com.sysabex.yaaniemail.network.extentions.toCancelAppointmentState
import retrofit2.Response

/**
 * Converts the response of cancelling an appointment.
 */
internal object CancelAppointmentConverter : Function1<Response<Any>, MailboxSyncState> {
    override fun invoke(it: Response<Any>): MailboxSyncState {
        return it.toCancelAppointmentState()
    }
}
