/*
 * Posts to one relative path, token, either to obtain or to refresh a Google token; only the
 * request body type tells the two calls apart, and non-2xx replies fail the Single.
 */
package app.api

import io.reactivex.Single

import com.sysabex.yaaniemail.data.requests.GetGoogleTokenRequest
import com.sysabex.yaaniemail.data.requests.RefreshGoogleTokenRequest
import com.sysabex.yaaniemail.data.responses.GetGoogleTokenResponse

import retrofit2.http.Body
import retrofit2.http.POST

interface GoogleTokenApi {

    @POST("token")
    fun getGoogleToken(@Body request: GetGoogleTokenRequest): Single<GetGoogleTokenResponse>

    @POST("token")
    fun refreshGoogleToken(@Body request: RefreshGoogleTokenRequest): Single<GetGoogleTokenResponse>

}
