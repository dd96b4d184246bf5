/*
 * Builds display text for the mail UI: participant labels for calendar events and mail headers,
 * calendar detail lines as Spannables with colour or clickable spans, and an HTML header block
 * wrapped around given HTML content. Every function is stateless and uses Context only to read
 * strings and colours. Private participant and detail formatters feed the public builders; for
 * example, formatParticipant backs both formatParticipants and joinParticipants, which
 * buildQuotedEmailHtml uses for its From, To and Cc rows.
 */
package com.sysabex.yaaniemail.mails.ui.email.messages.helpers

import maildetail.EmailDetail

import calendar.CalendarDetails

import calendarmodel.CalendarDetailItem
import calendarmodel.CalendarParticipant

import com.sysabex.yaaniemail.ColorRes
import resources.StringRes

import android.content.Context
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan

import androidx.core.content.ContextCompat

import com.sysabex.yaaniemail.data.models.Participant
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import com.sysabex.yaaniemail.utils.extensions.isNotNullOrBlank
import com.sysabex.yaaniemail.utils.extensions.isNotNullOrEmpty
import com.sysabex.yaaniemail.utils.extensions.nullToEmpty

object MessageHelper {
    private fun buildTruncatedSpan(
        calendarDetails: CalendarDetails,
        context: Context,
        clickableSpan: ClickableSpan,
    ): SpannableStringBuilder {
        // Shows the first two non-highlighted items, so subList needs at least two of them.
        // moreCount is the total count minus three; with 5 items the text reads "x, y, +2 <more>".
        val firstTwoItems = calendarDetails.items
            .filter { !it.isHighlighted }
            .subList(0, 2)
            .joinToString(", ") { it.getDetailTextOrEmpty() }

        val moreCount = calendarDetails.items.size - 3
        val moreText = "+$moreCount ${context.getString(StringRes.more)}"
        val text = "$firstTwoItems, $moreText"

        // Only the trailing "+N <more>" part is clickable; its start is found by counting back
        // moreText.length from the end.
        return SpannableStringBuilder(text).apply {
            setSpan(
                clickableSpan,
                length - moreText.length,
                length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE,
            )
        }
    }

    private fun CalendarDetailItem.getDetailTextOrEmpty(): CharSequence = text ?: ""

    private fun CalendarParticipant.hasNonBlankAddress(): Boolean = address.isNotNullOrBlank()

    fun formatAddressWithName(
        accountId: String,
        displayName: String,
    ): String =
        when {
            // A blank name gives the bare id; otherwise a name of "Team" and an id of "id1" give
            // "Team <id1>".
            displayName.isBlank() -> accountId
            else -> "$displayName <$accountId>"
        }

    private fun Participant.formatParticipant(): String {
        // An empty address yields an empty string even when a display name exists; otherwise
        // "display <address>" wins over the bare address.
        if (this.address.isEmpty()) {
            return ""
        }

        return when {
            display.isNotBlank() -> {
                "$display <$address>"
            }
            address.isNotBlank() -> {
                address
            }
            else -> {
                ""
            }
        }
    }

    private fun CalendarDetailItem.getDetailLabelOrEmpty(): CharSequence = text ?: ""

    private fun List<Participant>.formatParticipants(emailSeparationChar: Char): String {
        if (isEmpty()) return ""
        // A single participant skips the separator handling entirely.
        if (size == 1) return first().formatParticipant()
        // After trimming, takeIf turns any result of two characters or fewer into an empty string.
        return buildString {
            // Each entry is followed by the separator and a no-break space; trim() removes the
            // final no-break space and removeSuffix() drops the last separator.
            this@formatParticipants.toList().forEach { append(it.formatParticipant()).append(emailSeparationChar).append('\u00A0') }
        }.trim().removeSuffix(emailSeparationChar.toString()).nullToEmpty().takeIf { it.length > 2 } ?: ""
    }

    private fun List<Participant>.joinParticipants(emailSeparationChar: Char): String {
        if (isEmpty()) return ""
        // Each entry gets the separator and a plain space; trim() drops the last space and
        // substring drops the final separator, so entries "a" and "b" with ',' give "a, b".
        return buildString(1) {
            this@joinParticipants.toList().forEach {
                append(
                    it
                        .formatParticipant()
                        .nullToEmpty(),
                ).append(emailSeparationChar)
                    .append(" ")
            }
        }.trim().let { it.substring(0, it.length - 1) }
    }

    fun buildFirstVisibleDetail(
        context: Context,
        calendarDetails: CalendarDetails,
    ): SpannableStringBuilder {
        // Requires at least one highlighted item, because first throws NoSuchElementException
        // otherwise; a null text is appended as empty before the label.
        return SpannableStringBuilder().apply {
            calendarDetails.items
                .first { it.isHighlighted }
                .let { item ->
                    append(item.text ?: "")
                    val colorSpan = ForegroundColorSpan(ContextCompat.getColor(context, ColorRes.highlightColor))
                    // Only the appended " (label)" suffix is coloured
                    val start = length
                    append(" (%s)".format(context.getString(StringRes.highlightedLabel)))
                    setSpan(colorSpan, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }
        }
    }

    /**
     * More than three items take the truncated, clickable form; three or fewer list every
     * non-highlighted item without a clickable span.
     */
    fun buildCalendarDetailsSpan(
        calendarDetails: CalendarDetails,
        clickableSpan: ClickableSpan,
        context: Context,
    ): SpannableStringBuilder =
        if (calendarDetails.items.size > 3) {
            buildTruncatedSpan(
                calendarDetails = calendarDetails,
                context = context,
                clickableSpan = clickableSpan,
            )
        } else {
            buildCalendarDetailsText(calendarDetails)
        }

    /**
     * Null item texts become empty entries between the ", " separators.
     */
    fun buildCalendarDetailsText(calendarDetails: CalendarDetails): SpannableStringBuilder =
        calendarDetails
            .items
            .filter { !it.isHighlighted }
            .joinToString(", ") { it.getDetailLabelOrEmpty() }
            .let { SpannableStringBuilder(it) }

    fun buildParticipantsLabel(participants: List<CalendarParticipant>?): String {
        if (participants.isNullOrEmpty()) return ""
        // Only participants with a non-blank address count, and at most the first three of them;
        // each adds its display name, else its name, else its address, followed by ", ".
        return participants
            .asSequence()
            .filter { it.hasNonBlankAddress() }
            .take(3)
            .fold(StringBuilder()) { builder, participant ->
                val displayName = participant.displayName
                val name = participant.name
                val address = participant.address
                when {
                    displayName.isNotNullOrBlank() -> builder.append(displayName).append(", ")
                    name.isNotNullOrBlank() -> builder.append(name).append(", ")
                    else -> builder.append(address).append(", ")
                }
                builder
            }.also { builder ->
                if (!builder.isBlank()) {
                    // Removes the final ", "; the builder is blank only when no participant passed
                    // the filter.
                    builder.setLength(builder.length - 2)
                }
            }.toString()
    }

    fun getParticipantLabel(participant: CalendarParticipant?): String {
        if (participant == null) return ""
        val label = participant.displayName
        val address = participant.address
        return when {
            // A display name is used when merely non-empty, so a whitespace-only one is returned,
            // while the address must be non-blank.
            label.isNotNullOrEmpty() -> label
            address.isNotNullOrBlank() -> address
            else -> ""
        }
    }

    fun getParticipantName(participant: Participant): String =
        when {
            // Unlike formatParticipant, no address is required here, and a non-blank display name
            // is returned alone without the address.
            participant.display.isNotBlank() -> {
                participant.display
            }
            participant.address.isNotBlank() -> {
                participant.address
            }
            else -> {
                ""
            }
        }

    /**
     * Joins names with the separator plus a no-break space, leaving no trailing separator; an
     * empty list gives an empty string.
     */
    fun getParticipantsAsStringWithOnlyName(
        participantList: List<Participant>,
        emailSeparation: Char,
    ): String =
        participantList
            .toList()
            .joinToString("$emailSeparation\u00A0", transform = this::getParticipantName)

    fun buildQuotedEmailHtml(
        emailDetail: EmailDetail,
        context: Context,
        emailSeparation: Char,
        dateTimeProvider: DateTimeProvider,
        htmlContent: String,
    ): String {
        // Participant lines and the subject are HTML-encoded, while the date and htmlContent go in
        // as given. From uses formatParticipants, which blanks very short results, while To and Cc
        // use joinParticipants.
        val fromLine = TextUtils.htmlEncode(emailDetail.from.formatParticipants(emailSeparation))
        val toLine = TextUtils.htmlEncode(emailDetail.to.joinParticipants(emailSeparation))
        val ccLine = TextUtils.htmlEncode(emailDetail.cc.joinParticipants(emailSeparation))
        val dateLine = dateTimeProvider.format("E, d MMM yyyy HH:mm:ss z", emailDetail.date)
        val subjectLine = TextUtils.htmlEncode(emailDetail.subject.nullToEmpty())

        val prependedContent =
            StringBuilder()
                .apply {
                    append("<div>")
                    append("<hr>")
                    append("<div><b>${context.getString(StringRes.fromLabel)} </b> $fromLine</div>")
                    append("<div><b>${context.getString(StringRes.dateLabel)} </b> $dateLine</div>")
                    append("<div><b>${context.getString(StringRes.toLabel)} </b> $toLine</div>")
                    // The Cc row appears only when the encoded Cc line is non-empty; the From,
                    // Date, To and Subject rows are always written.
                    if (ccLine.isNotEmpty()) {
                        append("<div><b>${context.getString(StringRes.ccLabel)} </b> $ccLine</div>")
                    }
                    append("<div><b>${context.getString(StringRes.subjectLabel)} </b>$subjectLine</div>")
                    append("<br>")
                    append("<div>$htmlContent</div>")
                    append("</div>")
                }.toString()

        return prependedContent
    }
}
