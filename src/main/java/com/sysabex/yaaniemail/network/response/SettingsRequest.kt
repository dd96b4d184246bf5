/*
 * Carries auto-reply settings as a request body serialized with Gson, where each @SerializedName
 * gives the snake_case JSON key. On/off options are nullable Ints, and every property except
 * isAutoReplyEnabled defaults to null, so a caller can name only the settings it fills in.
 */
package com.sysabex.yaaniemail.network.response

import com.google.gson.annotations.SerializedName

/**
 * Nine constructor parameters exceed the LongParameterList limit, so that check is suppressed
 * here.
 */
@Suppress("LongParameterList")
data class SettingsRequest(

        @SerializedName("vacation_enable")
        private val isAutoReplyEnabled: Int?,

        @SerializedName("vacation_message")
        private val autoReplyMessage: String? = null,

        @SerializedName("between_dates_enable")
        private val isAutoReplyBetween: Int? = null,

        @SerializedName("vacation_start")
        private val autoReplyStart: Int? = null,

        @SerializedName("vacation_end")
        private val autoReplyEnd: Int? = null,

        @SerializedName("restrict_to_domain")
        private val isOutsideEnabled: Int? = null,

        @SerializedName("other_vacation_message_enable")
        private val isOutsideMessageDifferent: Int? = null,

        @SerializedName("other_vacation_message")
        private val outsideMessage: String? = null,

        @SerializedName("timezone")
        private val timezone: String? = null
)
