/*
 * Sorts a password check response into a result by HTTP success first, then by the exact error
 * message text the server returned.
 */
package com.sysabex.yaaniemail.network.clients

import com.sysabex.yaaniemail.data.results.CheckPasswordRestResult
import com.sysabex.yaaniemail.network.extentions.errorMessage
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Maps the password check response, using the error message on failure.
 */
internal object CheckPasswordConverter : Function1<Response<ResponseBody>, CheckPasswordRestResult> {
    override fun invoke(it: Response<ResponseBody>): CheckPasswordRestResult {
        return when {
            // Any successful status yields Valid, and the body is never read.
            it.isSuccessful -> CheckPasswordRestResult.Valid
            else -> {
                // "WRONG_PASSWORD" gives Unknown, the too-many-incorrect-passwords message gives
                // Expired, and any other message gives Locked.
                when (it.errorMessage()) {
                    "WRONG_PASSWORD" -> CheckPasswordRestResult.Unknown
                    "YOU_HAVE_ENTERED_TOO_MANY_INCORRECT_PASSWORDS" -> CheckPasswordRestResult.Expired
                    else -> CheckPasswordRestResult.Locked
                }
            }
        }
    }
}
