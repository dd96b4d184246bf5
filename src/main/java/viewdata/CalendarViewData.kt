package viewdata

/**
 * One calendar as the drawer list shows it: its id, the text of its row and whether its
 * appointments are shown. The list row changes isChecked in place when the user ticks it.
 */
data class CalendarViewData(
    val id: String,
    val text: String,
    var isChecked: Boolean
)
