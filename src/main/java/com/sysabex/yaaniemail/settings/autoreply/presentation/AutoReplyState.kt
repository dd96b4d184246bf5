/*
 * Models the auto-reply settings screen as either Enabled or Disabled, with both sharing the
 * modified, save-enabled and loading flags. Enabled also carries the reply message, a date range
 * that is unset, whole days, or dates with times, and how replies behave outside that range.
 */
package com.sysabex.yaaniemail.settings.autoreply.presentation

sealed interface AutoReplyState {

    val isModified: Boolean
    val isSaveEnabled: Boolean
    val isLoading: Boolean

    data class Enabled(
        override val isModified: Boolean,
        override val isSaveEnabled: Boolean,
        override val isLoading: Boolean,
        val message: String,
        val showMessageIsEmpty: Boolean,
        val between: DateSelection,
        val outside: OutsideSelection,
    ) : AutoReplyState

    data class Disabled(
        override val isModified: Boolean,
        override val isSaveEnabled: Boolean,
        override val isLoading: Boolean,
    ) : AutoReplyState

    sealed interface DateSelection {

        object NoSelection : DateSelection
        /**
         * Start and end are display strings already formatted by the mapper, and isDatesCorrect is
         * its day-level validity check.
         */
        data class AllDay(val startDate: String, val endDate: String, val isDatesCorrect: Boolean) : DateSelection
        data class TimeFrame(
            val startDate: String,
            val startTime: String,
            val endDate: String,
            val endTime: String,
            val isDatesAndTimesCorrect: Boolean,
        ) : DateSelection
    }

    sealed interface OutsideSelection {

        object Enabled : OutsideSelection
        object Disabled : OutsideSelection
        /**
         * Different holds its own message and empty-warning flag, separate from the main reply
         * message in Enabled.
         */
        data class Different(
            val message: String,
            val showMessageIsEmpty: Boolean,
        ) : OutsideSelection
    }
}
