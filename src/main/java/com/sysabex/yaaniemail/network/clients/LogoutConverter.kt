package com.sysabex.yaaniemail.network.clients

import ca.a_2
import ca.e_2
import com.sysabex.yaaniemail.services.account.exceptions.InvalidTokenException
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Completes on a successful logout, otherwise fails with the matching error.
 */
internal object LogoutConverter : Function1<Response<ResponseBody>, e_2> {
    override fun invoke(response: Response<ResponseBody>): e_2 {
        return if (response.isSuccessful) {
            a_2.g()
        } else {
            // Only 401 maps to InvalidTokenException. Other failures carry the status in the text,
            // for example "Logout request failed with 500 code".
            if (response.code() == 401) {
                a_2.r(InvalidTokenException())
            } else {
                a_2.r(Throwable("Logout request failed with ${response.code()} code"))
            }
        }
    }
}
