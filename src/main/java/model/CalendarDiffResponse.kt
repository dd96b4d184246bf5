package model

import com.sysabex.yaaniemail.data.responses.CalendarDiffItemResponse

/**
 * One page of calendar changes from the server: the changed items, the page limit asked for, the
 * time the diff started from and the server time of the answer.
 */
data class CalendarDiffResponse(
    val items: List<CalendarDiffItemResponse>,
    val limit: Int,
    val startTime: Long,
    val backendTime: Long
) {
    /** A full page means the server may hold more changes after this one. */
    val hasMore: Boolean get() = items.size >= limit

    /** The server time of this page; the next diff starts from it. */
    val syncTime: Long get() = backendTime
}
