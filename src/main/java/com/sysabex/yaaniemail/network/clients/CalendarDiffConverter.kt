package com.sysabex.yaaniemail.network.clients

import model.CalendarDiffResponse
import com.sysabex.yaaniemail.data.responses.CalendarDiffItemResponse
import retrofit2.Response

/**
 * Wraps the calendar diff items with the backend time, falling back to the start time.
 */
internal class CalendarDiffConverter(
    private val starTime: Long,
    private val limit: Int
) : Function1<Response<List<CalendarDiffItemResponse>>, CalendarDiffResponse> {
    override fun invoke(
        response: Response<List<CalendarDiffItemResponse>>
    ): CalendarDiffResponse {
        // A missing or non-numeric X-Backend-Time header falls back to starTime instead of failing
        // the conversion.
        val backendTime = response.headers()["X-Backend-Time"]?.toLongOrNull() ?: starTime
        // A null body throws here, so only responses that carry a body may reach this converter.
        val list = response.body()!!
        return CalendarDiffResponse(list, limit, starTime, backendTime)
    }
}
