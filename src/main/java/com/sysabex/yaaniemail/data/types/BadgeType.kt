package com.sysabex.yaaniemail.data.types

import androidx.annotation.Keep

/**
 * [BadgeType] defines the different types of badge indicators.
 *
 * - UNREAD_MAIL_COUNT: Indicates the number of unread emails.
 * - TOTAL_MAIL_COUNT: Indicates the total number of emails.
 */
@Keep
enum class BadgeType {
    /**
     * Two ways a badge count can be computed: unread mails only, or all mails.
     */
    UNREAD_MAIL_COUNT, TOTAL_MAIL_COUNT;

    companion object {}
}
