package com.sysabex.yaaniemail.ui.email.messages.helpers

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import app.ui.MailDetail
import com.sysabex.yaaniemail.ColorRes
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.data.entities.EntityCalendarItem
import com.sysabex.yaaniemail.data.models.ListParticipant
import com.sysabex.yaaniemail.data.models.Participant
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.extensions.escapeHtml
import com.sysabex.yaaniemail.utils.extensions.hasValue
import com.sysabex.yaaniemail.utils.extensions.isNonBlank
import com.sysabex.yaaniemail.utils.extensions.sanitize
import java.util.Locale

object MessageHelper {
    fun buildOrganizerLabel(
        context: Context,
        calendarDetails: EntityCalendarItem
    ): SpannableStringBuilder {
        // Throws NoSuchElementException when no attendee is flagged as organiser.
        val organizer = calendarDetails.attendee.first { it.isOrganiser }
        val organizerLabel = SpannableStringBuilder()
        organizerLabel.append(organizer.name)

        val color = ContextCompat.getColor(context, ColorRes.organizerColor)

        // The start index is read before the append runs, so only the " (label)" suffix is
        // coloured, not the name.
        organizerLabel.setSpan(
            ForegroundColorSpan(color),
            organizerLabel.length,
            organizerLabel.append(String.format(" (%s)", context.getString(StringResources.organizerLabel))).length,
            SpannableStringBuilder.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return organizerLabel
    }

    fun buildAttendeeSpannable(
        calendarDetails: EntityCalendarItem,
        clickableSpan: ClickableSpan,
        context: Context
    ): SpannableStringBuilder {
        // Up to three attendees are listed in full; beyond that the summary form is used.
        return if (calendarDetails.attendee.size > 3) {
            buildAttendeeSummary(calendarDetails, context, clickableSpan)
        } else {
            buildExpandedAttendeeList(calendarDetails)
        }
    }

    // Shows the first two non-organiser attendees followed by a clickable count of the rest
    private fun buildAttendeeSummary(
        calendarDetails: EntityCalendarItem,
        context: Context,
        clickableSpan: ClickableSpan
    ): SpannableStringBuilder {
        val attendeeNames = calendarDetails.attendee.filterNot { it.isOrganiser }

        // Throws when fewer than two non-organiser attendees remain, which is possible if several
        // are organisers.
        val namesPart =
            attendeeNames.subList(0, 2).joinToString(", ") { it.name.orEmpty() }

        // Counts everyone past the first three, organiser included; for example 5 attendees give
        // "+2".
        val moreLabel =
            "+${calendarDetails.attendee.size - 3} ${context.getString(StringResources.moreAttendeesLabel)}"

        // The span covers exactly the trailing "+N label" text, since moreLabel ends the string.
        return SpannableStringBuilder("$namesPart, $moreLabel").apply {
            setSpan(
                clickableSpan,
                length - moreLabel.length,
                length,
                SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    fun buildExpandedAttendeeList(
        calendarDetails: EntityCalendarItem
    ): SpannableStringBuilder {
        val attendees = calendarDetails.attendee
            .filterNot { it.isOrganiser }
            .joinToString(", ") { it.name.orEmpty() }

        return SpannableStringBuilder(attendees)
    }

    /**
     * Returns a single Participant object formatted as a String.
     * If both display name and address are available, it returns "display <address>".
     * If only the address is available, it returns just the address.
     */
    private fun formatParticipant(participant: Participant): String {
        // An empty address hides the participant even when a display name exists.
        if (participant.address.isEmpty()) return ""
        return when {
            participant.display.isNotBlank() -> "${participant.display} <${participant.address}>"
            participant.address.isNotBlank() -> participant.address
            else -> ""
        }
    }

    /**
     * Formats a list of Participant objects into a single display string.
     * The format is "display <address> separator", e.g., "John Doe <john@example.com>;"
     */
    private fun formatFromList(fromList: List<Participant>, emailSeparationChar: Char): String {
        if (fromList.isEmpty()) {
            return ""
        }

        if (fromList.size == 1) {
            return formatParticipant(fromList.first()).sanitize()
        }

        // Handle multiple "from" participants
        val stringBuilder = StringBuilder()
        // Duplicates are dropped by data-class equality; each entry ends in the separator and a
        // non-breaking space.
        for (participant in fromList.distinct()) {
            stringBuilder.append(formatParticipant(participant))
            stringBuilder.append(emailSeparationChar)
                .append('\u00A0')
        }
        // trim() removes the final non-breaking space and removeSuffix() drops the last separator.
        val raw = stringBuilder.toString().trim().removeSuffix(emailSeparationChar.toString())
        val result = raw.sanitize()
        // Two characters or fewer, such as a lone separator left from empty participants, count as
        // no sender.
        if (result.length <= 2) {
            return ""
        }
        return result
    }

    private fun formatParticipantList(participantList: List<Participant>, emailSeparationChar: Char): String {
        if (participantList.isEmpty()) return ""
        val stringBuilder = StringBuilder(1)
        for (participant in participantList.distinct()) {
            stringBuilder.append(formatParticipant(participant).sanitize()).append(emailSeparationChar)
                .append(" ")
        }
        // The last character is dropped to remove the trailing separator; for example "a; b;"
        // becomes "a; b".
        return stringBuilder.toString().trim().let { it.substring(0, it.length - 1) }
    }

    /**
     * Builds the display label for a single participant.
     * Prefers display name over address.
     */
    private fun getParticipantLabel(participant: Participant): String {
        return when {
            participant.display.isNotBlank() -> participant.display
            participant.address.isNotBlank() -> participant.address
            else -> ""
        }
    }

    /**
     * Joins a list of participants into a single string,
     * separated by the given separator character.
     * Handles empty list gracefully.
     *
     * Example output:
     * "John, Jane Doe, alice@example.com"
     */
    fun joinParticipants(
        participantList: List<Participant>,
        emailSeparation: Char
    ): String {
        // An early return is needed because substring on an empty trimmed string would get end
        // index -1 and throw.
        if (participantList.isEmpty()) return ""

        val stringBuilder = StringBuilder(1)
        for (participant in participantList.distinct()) {
            stringBuilder
                .append(getParticipantLabel(participant))
                .append(emailSeparation)
                .append(" ")
        }

        // After trim() the text ends in the separator, which the substring cuts off: "John, Jane,"
        // gives "John, Jane".
        return stringBuilder
            .toString()
            .trim()
            .let { it.substring(startIndex = 0, endIndex = it.length - 1) }
    }

    /**
     * Returns "-" when the name has no non-blank words; for example "ada lovelace" gives "AL" and
     * "ada" gives "A".
     */
    fun getInitials(accountName: String?): String {
        return if (accountName == null) "" else
        accountName.split(" ")
            .filterNot(String::isBlank)
            .map { it.first().toString().uppercase(Locale.getDefault()) }
            .toList()
            .run {
                when (this.size) {
                    0 -> "-"
                    1 -> this[0]
                    else -> first() + last()
                }
            }
    }

    fun buildEmailHeaderHtml(
        emailDetail: MailDetail,
        context: Context,
        emailSeparationChar: Char,
        dateTimeProvider: DateTimeProvider
    ): String {
        // The From line is formatted differently from To and Cc: a short result from several
        // senders is blanked. The participant lines are HTML-encoded, so a name's markup stays
        // text and an address in angle brackets stays visible.
        val from = formatFromList(emailDetail.from, emailSeparationChar).escapeHtml()
        val to = formatParticipantList(emailDetail.to, emailSeparationChar).escapeHtml()
        val cc = formatParticipantList(emailDetail.cc, emailSeparationChar).escapeHtml()
        val date =
            dateTimeProvider.format(
                "E, d MMM yyyy HH:mm:ss z",
                emailDetail.date
            )
        val subject = emailDetail.subject.sanitize()

        // The body is put in the HTML without sanitizing, unlike the header fields.
        val body = emailDetail.content
        val html = StringBuilder()
        html.append("<div>")
        html.append("<hr>")
        html.append("<div><b>${context.getString(StringResources.fromLabel)} </b> $from</div>")
        html.append("<div><b>${context.getString(StringResources.dateLabel)} </b> $date</div>")
        html.append("<div><b>${context.getString(StringResources.toLabel)} </b> $to</div>")

        // The Cc line is left out entirely when there are no Cc recipients.
        if (cc.isNotEmpty()) {
            html.append("<div><b>${context.getString(StringResources.ccLabel)} </b> $cc</div>")
        }

        html.append("<div><b>${context.getString(StringResources.subjectLabel)} </b>$subject</div>")
            .append("<br>")
            .append("<div>$body</div></div>")
        return html.toString()
    }

    /**
     * Formats sender details into a unified display string.
     *
     * If displayName is present, format as "Display Name <email@example.com>",
     * otherwise just return the accountId (email address).
     *
     * @param accountId The sender's email address (e.g., "john.doe@example.com").
     * @param displayName The sender's display name (e.g., "John Doe").
     * @return Formatted sender string.
     */
    fun formatSender(accountId: String, displayName: String): String {
        return if (displayName.isNotBlank()) {
            "$displayName <$accountId>"
        } else {
            accountId
        }
    }

    fun getDisplayableListParticipantsName(participants: List<ListParticipant>?): String {
        if (participants.isNullOrEmpty()) return ""

        val builder = StringBuilder()

        // Only the first three participants that have an email are named; the rest are left out
        // without a count.
        participants
            .asSequence()
            .filter { it.email.hasValue }
            .take(3)
            .forEach { participant ->
                val name = participant.fullName
                val firstName = participant.firstName
                val email = participant.email

                // Prefers full name, then first name, then the email address.
                when {
                    name.hasValue -> builder.append(name).append(", ")

                    firstName.hasValue -> builder.append(firstName).append(", ")

                    else -> builder.append(email).append(", ")
                }
            }

        // Removes the final ", " added after the last name.
        if (builder.isNotBlank()) {
            builder.setLength(builder.length - 2)
        }

        return builder.toString()
    }

    fun getParticipantDisplayName(participant: ListParticipant?): String {
        if (participant == null) return ""
        val name = participant.fullName
        val email = participant.email

        return when {
            name.isNonBlank() -> name.orEmpty()
            email.hasValue -> email.orEmpty()
            else -> ""
        }
    }
}
