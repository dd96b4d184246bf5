package com.sysabex.yaaniemail.settings.fragments.safeSenders

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.POST

/**
 * Safe senders of the account gateway. Add and delete take the addresses in the body, as
 * MailApi's unblockSender does for its DELETE.
 */
interface SafeSenderRestService {

    @POST("emails/safe-senders")
    suspend fun addSafeSenders(
        @Body request: SafeSendersUserRequest,
    ): Response<Unit>

    @HTTP(path = "emails/safe-senders", method = "DELETE", hasBody = true)
    suspend fun deleteSafeSenders(
        @Body request: SafeSendersUserRequest,
    ): Response<Unit>

    @GET("emails/safe-senders")
    suspend fun getSafeSenders(): Response<List<SafeSenderRemote>>
}
