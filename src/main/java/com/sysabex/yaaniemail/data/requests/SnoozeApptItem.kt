/*
 * Pairs an invite id with a snooze time, which Gson writes as invite_id and snooze_time.
 */
package com.sysabex.yaaniemail.data.requests

import com.google.gson.annotations.SerializedName

data class SnoozeApptItem(
    @SerializedName("invite_id")
    val inviteId: String,

    @SerializedName("snooze_time")
    val snoozeTime: Long

)
