/*
 * Maps each appointment response to an entity tagged with the fixed calendar id and the client's
 * account id, keeping list order and size.
 */
package com.sysabex.yaaniemail.network.clients

import model.toEntityAppointmentItem
import com.sysabex.yaaniemail.data.entities.EntityAppointmentItem
import com.sysabex.yaaniemail.data.responses.AppointmentItemResponse

/**
 * Maps appointment responses to entities of the given calendar and account.
 */
internal class GetAppointmentsConverter(
    private val calendarId: String,
    private val client: YaaniAccountRestClient
) : Function1<List<AppointmentItemResponse>,
        List<EntityAppointmentItem>> {
    override fun invoke(
        response: List<AppointmentItemResponse>
    ): List<EntityAppointmentItem> {
        return response.map {
            // accountId is read from the client for every item, not captured once at construction.
            it.toEntityAppointmentItem(calendarId, client.accountId)
        }
    }
}
