package model

import com.sysabex.yaaniemail.data.entities.EntityCalendarItem
import com.sysabex.yaaniemail.data.entities.EntityMessageDetails

/**
 * A downloaded mail detail and the calendar invitation it carries, if any.
 */
data class DetailAndCalendarItem(
    val details: EntityMessageDetails,
    val calendarItem: EntityCalendarItem?
)
