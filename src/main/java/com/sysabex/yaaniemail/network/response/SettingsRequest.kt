package com.sysabex.yaaniemail.network.response

import p6.c_2

/**
 * Only isAutoReplyEnabled has no default, so every caller must pass it, even as null. The other
 * eight fields may be omitted, and flags travel as Int rather than Boolean.
 */
@Suppress("LongParameterList")
data class SettingsRequest(

        @c_2("vacation_enable")
        private val isAutoReplyEnabled: Int?,

        @c_2("vacation_message")
        private val autoReplyMessage: String? = null,

        @c_2("between_dates_enable")
        private val isAutoReplyBetween: Int? = null,

        @c_2("vacation_start")
        private val autoReplyStart: Int? = null,

        @c_2("vacation_end")
        private val autoReplyEnd: Int? = null,

        @c_2("restrict_to_domain")
        private val isOutsideEnabled: Int? = null,

        @c_2("other_vacation_message_enable")
        private val isOutsideMessageDifferent: Int? = null,

        @c_2("other_vacation_message")
        private val outsideMessage: String? = null,

        @c_2("timezone")
        private val timezone: String? = null
)
