/*
 * Models the gateway's error JSON, a message plus a status, and parses it from a Retrofit
 * response's error body.
 */
package com.sysabex.yaaniemail.services.network.response

import androidx.annotation.Keep
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import retrofit2.Response

@Keep
data class YaaniMailGatewayGenericError(
    val message: String,
    val status: Int
) {
    companion object {
        /**
         * Reads the error body once. An empty body or a JSON syntax error gives null. An
         * IOException thrown while reading the stream is not caught.
         */
        fun <T> fromResponse(response: Response<T>): YaaniMailGatewayGenericError? {
            return try {
                val gson = Gson()
                val errorBodyString: String = response.errorBody()?.string() ?: ""
                gson.fromJson(errorBodyString, object : TypeToken<YaaniMailGatewayGenericError>() {}.type)
            } catch (e: JsonSyntaxException) {
                null
            }
        }
    }
}
