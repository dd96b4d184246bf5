/*
 * Forwards Google token fetch and refresh requests to an injected token service and returns its
 * Single unchanged. It implements the token API interface, imported under the alias
 * GoogleOAuthRestApi, by plain delegation.
 */
package com.sysabex.yaaniemail.network.clients

import io.reactivex.Single
import com.sysabex.yaaniemail.data.requests.GetGoogleTokenRequest
import com.sysabex.yaaniemail.data.requests.RefreshGoogleTokenRequest
import com.sysabex.yaaniemail.data.responses.GetGoogleTokenResponse
import app.network.api.GoogleTokenApi as GoogleOAuthRestApi
import app.api.GoogleTokenApi

class GoogleOAuthRestClient(
    private val googleOAuthRestService: GoogleTokenApi,
) : GoogleOAuthRestApi {

    override fun getGoogleToken(request: GetGoogleTokenRequest): Single<GetGoogleTokenResponse> {
        return googleOAuthRestService.getGoogleToken(request)
    }

    /**
     * This method has no override, so it is not part of the implemented interface, and callers
     * need a GoogleOAuthRestClient reference to use it.
     */
    fun refreshGoogleToken(request: RefreshGoogleTokenRequest): Single<GetGoogleTokenResponse> {
        return googleOAuthRestService.refreshGoogleToken(request)
    }
}
