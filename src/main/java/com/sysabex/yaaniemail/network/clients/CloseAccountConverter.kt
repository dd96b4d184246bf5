/*
 * Sorts a close-account response by HTTP success first, then by the exact error message string the
 * server returned.
 */
package com.sysabex.yaaniemail.network.clients

import com.sysabex.yaaniemail.data.results.CloseAccountRestResult
import com.sysabex.yaaniemail.network.extentions.errorMessage
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Maps the close account response, using the error message on failure.
 */
internal object CloseAccountConverter : Function1<Response<ResponseBody>, CloseAccountRestResult> {
    override fun invoke(it: Response<ResponseBody>): CloseAccountRestResult {
        return when {
            // Any successful status gives Pending without reading the body.
            it.isSuccessful -> CloseAccountRestResult.Pending
            else -> {
                // "WRONG_PASSWORD" maps to Unknown, "ERR_AUTHORIZATION_REQUIRED" maps to Closed,
                // and every other message falls through to Expired.
                when (it.errorMessage()) {
                    "WRONG_PASSWORD" -> CloseAccountRestResult.Unknown
                    "ERR_AUTHORIZATION_REQUIRED" -> CloseAccountRestResult.Closed
                    else -> CloseAccountRestResult.Expired
                }
            }
        }
    }
}
