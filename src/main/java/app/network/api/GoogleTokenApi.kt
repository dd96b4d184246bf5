/*
 * Exchanges a GetGoogleTokenRequest for a GetGoogleTokenResponse, delivered through a Single.
 */
package app.network.api

import io.reactivex.Single
import com.sysabex.yaaniemail.data.requests.GetGoogleTokenRequest
import com.sysabex.yaaniemail.data.responses.GetGoogleTokenResponse

interface GoogleTokenApi {
    fun getGoogleToken(request: GetGoogleTokenRequest): Single<GetGoogleTokenResponse>
}
