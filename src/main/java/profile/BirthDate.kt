package profile

import java.util.Locale

/**
 * A birth date picked in a date picker: [month] is zero-based as DatePicker gives it.
 * Shown as day.month.year and sent to the gateway as year-month-day.
 */
data class BirthDate(val year: Int, val month: Int, val day: Int) {

    fun toDisplayText(): String = String.format(Locale.ROOT, "%02d.%02d.%04d", day, month + 1, year)

    fun toServerFormat(): String = String.format(Locale.ROOT, "%04d-%02d-%02d", year, month + 1, day)

    val displayText: String get() = toDisplayText()

    val apiValue: String get() = toServerFormat()
}
