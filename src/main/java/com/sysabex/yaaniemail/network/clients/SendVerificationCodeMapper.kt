/*
 * Stateless function object that converts a raw verification-code response into a
 * SendVerificationCodeResult by delegating entirely to an extension.
 */
package com.sysabex.yaaniemail.network.clients

import com.sysabex.yaaniemail.data.results.SendVerificationCodeResult
import com.sysabex.yaaniemail.network.extentions.toSendVerificationCodeResult
import okhttp3.ResponseBody
import retrofit2.Response

internal object SendVerificationCodeMapper : (Response<ResponseBody>) -> SendVerificationCodeResult {
    override fun invoke(response: Response<ResponseBody>): SendVerificationCodeResult {
        return response.toSendVerificationCodeResult()
    }
}
