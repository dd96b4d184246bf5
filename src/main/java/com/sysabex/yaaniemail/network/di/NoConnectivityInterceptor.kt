/*
 * Rejects outgoing requests when the device has no network, before they reach the rest of the
 * interceptor chain.
 */
package com.sysabex.yaaniemail.network.di

import com.sysabex.yaaniemail.network.api.exceptions.NoConnectivityException
import com.sysabex.yaaniemail.utils.NetworkMonitor
import okhttp3.Interceptor
import okhttp3.Response

internal class NoConnectivityInterceptor(private val networkHelper: NetworkMonitor) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {

        // Throwing here aborts the call, so later interceptors never see the request.
        if (!networkHelper.isConnected()) {
            throw NoConnectivityException()
        }
        val request = chain.request()

        val builder = request.newBuilder()

        return chain.proceed(builder.build())
    }
}
