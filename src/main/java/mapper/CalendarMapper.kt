package mapper

import com.sysabex.yaaniemail.data.entities.EntityCalendar
import com.sysabex.yaaniemail.data.responses.CalendarItemResponse

/**
 * Calendars from `calendars` as stored rows: id, name and appointment count; a new row starts
 * checked, so it shows in the calendar until the user hides it.
 */
fun toEntityCalendarList(responses: List<CalendarItemResponse>): List<EntityCalendar> =
    responses.map { EntityCalendar(id = it.id, name = it.name, appointmentCount = it.appointmentCount) }

/** The whole response list in one call, as [FetchCalendarsOperation] maps it. */
@Suppress("FunctionName")
fun CalendarMapper(responses: List<CalendarItemResponse>): List<EntityCalendar> = toEntityCalendarList(responses)
