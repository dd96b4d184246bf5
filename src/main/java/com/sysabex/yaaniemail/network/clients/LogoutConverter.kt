/*
 * Turns a logout response into a Completable that completes on success or fails with an error
 * chosen by the status code; the body is never read.
 */
package com.sysabex.yaaniemail.network.clients

import io.reactivex.Completable
import io.reactivex.CompletableSource
import com.sysabex.yaaniemail.services.account.exceptions.InvalidTokenException
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Completes on a successful logout, otherwise fails with the matching error.
 */
internal object LogoutConverter : Function1<Response<ResponseBody>, CompletableSource> {
    override fun invoke(response: Response<ResponseBody>): CompletableSource {
        return if (response.isSuccessful) {
            Completable.complete()
        } else {
            // A 401 becomes InvalidTokenException, and every other failing code, such as 500,
            // becomes a generic Throwable whose message embeds that code.
            if (response.code() == 401) {
                Completable.error(InvalidTokenException())
            } else {
                Completable.error(Throwable("Logout request failed with ${response.code()} code"))
            }
        }
    }
}
