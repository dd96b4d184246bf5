package com.sysabex.yaaniemail.network.clients

import com.sysabex.yaaniemail.network.extentions.toConnectionState
import okhttp3.ResponseBody
import app.result.ConnectionState2
import retrofit2.Response

internal object SnoozeAlarmMapper : (Response<ResponseBody>) -> ConnectionState2 {
    override fun invoke(response: Response<ResponseBody>): ConnectionState2 {
        // Collapses the snooze response into a connection state via toConnectionState.
        return response.toConnectionState()
    }
}
