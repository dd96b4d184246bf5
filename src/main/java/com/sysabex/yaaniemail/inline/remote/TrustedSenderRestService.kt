package com.sysabex.yaaniemail.inline.remote

import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Trusted senders (addresses whose inline images are shown without asking) of the account gateway.
 * The list arrives as plain addresses.
 */
interface TrustedSenderRestService {

    @POST("emails/trusted-senders")
    suspend fun addTrustedSender(
        @Query("email") email: String,
    ): Response<Unit>

    @DELETE("emails/trusted-senders")
    suspend fun deleteTrustedSender(
        @Query("email") email: String,
    ): Response<Unit>

    @GET("emails/trusted-senders")
    suspend fun getTrustedSenderList(): Response<List<String>>
}
