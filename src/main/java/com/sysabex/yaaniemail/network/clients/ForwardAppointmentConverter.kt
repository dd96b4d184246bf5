/*
 * Converts a forward-appointment response into a signature state by handing the whole raw response
 * to a shared extension function.
 */
package com.sysabex.yaaniemail.network.clients

import app.result.SignatureState
import com.sysabex.yaaniemail.network.extentions.toSignatureState
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Converts the response of forwarding an appointment.
 */
internal object ForwardAppointmentConverter : Function1<Response<ResponseBody>, SignatureState> {
    override fun invoke(it: Response<ResponseBody>): SignatureState {
        return it.toSignatureState()
    }
}
