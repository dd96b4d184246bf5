/*
 * Models the six chips of the advanced search filter row as one sealed type, so one list holds
 * every kind. Each kind has a fixed id. isEnabled tells whether the filter is active: date, sender
 * and recipient derive it from their own data, while the three toggles get it from the caller.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch

import com.sysabex.yaaniemail.model.Person

/**
 * One chip of the advanced search filter row. Toggle chips (attachment, flagged, unread) switch
 * on tap; the others (date, sender, recipient) open their editor screen.
 */
sealed class FilterItem {
    abstract val id: String
    abstract val text: String
    abstract val isEnabled: Boolean
    abstract val isToggle: Boolean

    data class DateItem(
        override val text: String,
        val type: AdvancedSearchDateFilterType,
    ) : FilterItem() {
        override val id = "date"
        /**
         * Anytime counts as no date filter, so any other date type marks the chip active.
         */
        override val isEnabled = type !is AdvancedSearchDateFilterType.Anytime
        override val isToggle = false
    }

    data class FromItem(
        override val text: String,
        val persons: List<Person>,
    ) : FilterItem() {
        override val id = "from"
        /**
         * Active once at least one sender is chosen; an empty list means no sender filter.
         */
        override val isEnabled = persons.isNotEmpty()
        override val isToggle = false
    }

    data class ToItem(
        override val text: String,
        val persons: List<Person>,
    ) : FilterItem() {
        override val id = "to"
        override val isEnabled = persons.isNotEmpty()
        override val isToggle = false
    }

    /**
     * Toggle chips take their state as given, e.g. hasAttachment from the query state.
     */
    data class AttachmentItem(
        override val text: String,
        override val isEnabled: Boolean,
    ) : FilterItem() {
        override val id = "attachment"
        override val isToggle = true
    }

    data class FlaggedItem(
        override val text: String,
        override val isEnabled: Boolean,
    ) : FilterItem() {
        override val id = "flagged"
        override val isToggle = true
    }

    data class UnreadItem(
        override val text: String,
        override val isEnabled: Boolean,
    ) : FilterItem() {
        override val id = "unread"
        override val isToggle = true
    }
}
