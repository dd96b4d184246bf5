/*
 * Gson body item pairing invite_id with snooze_time; only inviteId is publicly readable.
 */
package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

data class SnoozeApptItem(
    @SerializedName("invite_id")
    val inviteId: String,
    @SerializedName("snooze_time")
    private val snoozeTime: Long
)
