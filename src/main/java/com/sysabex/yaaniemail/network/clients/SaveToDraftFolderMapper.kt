package com.sysabex.yaaniemail.network.clients

import ca.u_2
import ca.y_2
import com.sysabex.yaaniemail.network.response.MailItemCreateResponse
import com.sysabex.yaaniemail.services.account.exceptions.InvalidTokenException
import app.result.MessageSentResult
import retrofit2.Response

internal object SaveToDraftFolderMapper : (Response<MailItemCreateResponse>) -> y_2<out String> {
    override fun invoke(response: Response<MailItemCreateResponse>): y_2<out String> {
        return when {
            // The cast throws if a successful response carries no body.
            response.isSuccessful -> u_2.z((response.body() as MailItemCreateResponse).messageId)
            // A 401 is checked only after success, so it always yields InvalidTokenException.
            response.code() == 401 -> u_2.q(InvalidTokenException())
            // A numeric status code as text never equals this string, so this branch is never
            // taken.
            response.code().toString() == "ERR_MESSAGE_NOT_SAVED" -> u_2.z(MessageSentResult.MessageSendFailure.toString())
            else -> u_2.q(Throwable("Save draft failed with error code of ${response.code()}"))
        }
    }
}
