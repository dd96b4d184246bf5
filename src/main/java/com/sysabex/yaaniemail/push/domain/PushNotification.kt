package com.sysabex.yaaniemail.push.domain

/**
 * A new-mail push notification kept for its account: notificationId is the push instance id the
 * notification was posted with, isOpened is set when the user taps it and cleared once the start
 * screen has handled it.
 */
data class PushNotification(
    val notificationId: String,
    val accountId: String,
    val messageId: String?,
    val isOpened: Boolean = false,
)
