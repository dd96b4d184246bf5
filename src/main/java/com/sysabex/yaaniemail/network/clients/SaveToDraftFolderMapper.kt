/*
 * Maps a draft save response to the saved message id wrapped in a Single. A 401 becomes
 * InvalidTokenException, and other failures become a Throwable that names the HTTP code.
 */
package com.sysabex.yaaniemail.network.clients

import io.reactivex.Single
import io.reactivex.SingleSource
import com.sysabex.yaaniemail.services.network.response.MailItemCreateResponse
import com.sysabex.yaaniemail.services.account.exceptions.InvalidTokenException
import app.result.MessageSentResult
import retrofit2.Response

internal object SaveToDraftFolderMapper : (Response<MailItemCreateResponse>) -> SingleSource<out String> {
    override fun invoke(response: Response<MailItemCreateResponse>): SingleSource<out String> {
        return when {
            // The body is cast and messageId is force-unwrapped, so a null body or id throws
            // inside invoke instead of emitting an error.
            response.isSuccessful -> Single.just((response.body() as MailItemCreateResponse).messageId!!)
            response.code() == 401 -> Single.error(InvalidTokenException())
            response.code().toString() == "ERR_MESSAGE_NOT_SAVED" -> Single.just(MessageSentResult.MessageSendFailure.toString())
            else -> Single.error(Throwable("Save draft failed with error code of ${response.code()}"))
        }
    }
}
