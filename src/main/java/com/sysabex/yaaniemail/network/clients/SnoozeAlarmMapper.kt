package com.sysabex.yaaniemail.network.clients

import com.sysabex.yaaniemail.network.extentions.toAppointmentSnoozeResult
import okhttp3.ResponseBody
import app.result.AppointmentSnoozeResult
import retrofit2.Response

internal object SnoozeAlarmMapper : (Response<ResponseBody>) -> AppointmentSnoozeResult {
    override fun invoke(response: Response<ResponseBody>): AppointmentSnoozeResult {
        // Collapses the snooze response into a snooze result via toAppointmentSnoozeResult.
        return response.toAppointmentSnoozeResult()
    }
}
