package network

import org.json.JSONObject
import retrofit2.Response

/**
 * Reads the gateway's JSON error body (`{"code": 406, "message": "VALIDATION_FAILED"}`) of a failed
 * Retrofit response. The body can be read only once, so each response is parsed once.
 */
object ResponseErrorParser {

    data class ErrorBody(val code: Int?, val message: String?)

    /** The parsed error body, or null when there is none or it is not JSON. */
    fun parseError(response: Response<*>): ErrorBody? {
        val text = runCatching { response.errorBody()?.string() }.getOrNull()
        if (text.isNullOrBlank()) return null
        return runCatching {
            val json = JSONObject(text)
            val code = if (json.has("code")) json.optInt("code") else null
            val message = json.optString("message").ifEmpty { json.optString("error") }.ifEmpty { null }
            ErrorBody(code, message)
        }.getOrNull()
    }

    /** The error code the body names, or the HTTP status when the body names none. */
    fun parseErrorCode(response: Response<*>): Int? = parseError(response)?.code ?: response.code()
}
