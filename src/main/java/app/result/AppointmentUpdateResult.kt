/*
 * Models an appointment update as a closed set of states: idle, loading, failure or cancelled with
 * no data, or success carrying the server's update response.
 */
package app.result

import com.sysabex.yaaniemail.data.responses.UpdateAppointmentResponse

sealed class AppointmentUpdateResult {
    object AppointmentUpdateIdle : AppointmentUpdateResult()

    object AppointmentUpdateLoading : AppointmentUpdateResult()

    data class AppointmentUpdateSuccess(val updateAppointmentResponse: UpdateAppointmentResponse) : AppointmentUpdateResult()

    object AppointmentUpdateFailure : AppointmentUpdateResult()

    object AppointmentUpdateCancelled : AppointmentUpdateResult()
}
