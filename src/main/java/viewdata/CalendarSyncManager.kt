package viewdata

import android.content.Context
import com.sysabex.yaaniemail.data.entities.EntityCalendar

/**
 * Turns the stored calendars into the rows of the calendar list, keeping their order and their
 * checked state.
 */
class CalendarSyncManager(private val context: Context) {

    fun map(calendars: List<EntityCalendar>): List<CalendarViewData> =
        calendars.map { calendar ->
            CalendarViewData(
                id = calendar.id,
                text = calendar.name,
                isChecked = calendar.checked
            )
        }
}
