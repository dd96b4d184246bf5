/*
 * Builds an immutable styled text from the compose model. The first line holds the name, or
 * nothing when the name is null. A date line follows only when a start exists, and the times are
 * added to it only for an appointment that is not all-day.
 */
package summary

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.StyleSpan
import com.sysabex.yaaniemail.accounts.AccountState
import com.sysabex.yaaniemail.data.models.ComposeAppointmentModel
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider

/**
 * The summary of the appointment on the propose-new-time screen
 * (ComposeAppointmentViewModel.formatAppointmentSummary): its name in bold, then its current time.
 */
object AppointmentSummaryFormatter {
    fun format(
        context: Context,
        settings: AccountState,
        model: ComposeAppointmentModel,
        dateTimeProvider: DateTimeProvider,
    ): SpannedString {
        val text = SpannableStringBuilder()
        val name = model.name.orEmpty()
        text.append(name)
        // The bold span covers exactly the name's characters, so a null name yields an empty span.
        text.setSpan(StyleSpan(Typeface.BOLD), 0, name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val start = model.startDate
        val end = model.endDate
        // Example: a timed appointment with both ends gives the name, a newline, the start as
        // dd.MM.yyyy, a space, the start time, " - " and the end time. An all-day one stops after
        // the date, and a missing end drops the range.
        if (start != null) {
            text.append('\n').append(dateTimeProvider.format("dd.MM.yyyy", start))
            if (!model.allDay) {
                text.append(' ').append(dateTimeProvider.formatForUser(start))
                if (end != null) text.append(" - ").append(dateTimeProvider.formatForUser(end))
            }
        }
        // Copies the builder into a SpannedString, so the caller gets text it cannot change.
        return SpannedString(text)
    }
}
