package batch

import com.sysabex.yaaniemail.data.entities.EntityCalendarItem
import com.sysabex.yaaniemail.data.entities.EntityMessageDetails

/**
 * Message details downloaded together, with the calendar items found among them.
 */
data class MessageDetailsBatch(
    val details: List<EntityMessageDetails>,
    val calendarItems: List<EntityCalendarItem>,
)
