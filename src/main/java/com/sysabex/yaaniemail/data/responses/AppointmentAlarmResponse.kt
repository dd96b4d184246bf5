/*
 * Models an appointment alarm read by Gson: action, description, summary and a nested trigger
 * holding timing and repetition.
 */
package com.sysabex.yaaniemail.data.responses

import com.google.gson.annotations.SerializedName

data class AppointmentAlarmResponse(
    @SerializedName("action")
    var action: String?,
    @SerializedName("trigger_info")
    var triggerInfo: TriggerInfoResponse,
    @SerializedName("description")
    var description: String,
    @SerializedName("summary")
    var summary: String
) {
    /**
     * All trigger fields are Strings, with only repeatCount non-null, so durations and counts must
     * be parsed by callers.
     */
    data class TriggerInfoResponse(
        @SerializedName("negative_duration")
        var negativeDuration: String?,
        @SerializedName("duration_time")
        var durationTime: String?,
        @SerializedName("duration_type")
        var durationType: String?,
        @SerializedName("repeat_count")
        var repeatCount: String,
        @SerializedName("related")
        var related: String?
    )
}
