package com.sysabex.yaaniemail.data.requests

import p6.c_2

/**
 * Pairs an invite with the time to snooze its appointment until.
 */
data class SnoozeApptItem(
    @c_2("invite_id")
    val inviteId: String,

    @c_2("snooze_time")
    val snoozeTime: Long

)
