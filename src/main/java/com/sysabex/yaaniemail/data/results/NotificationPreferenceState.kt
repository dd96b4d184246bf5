package com.sysabex.yaaniemail.data.results

/**
 * The notification preference read from the account settings: Loaded carries the stored type.
 */
sealed class NotificationPreferenceState {
    object Denied : NotificationPreferenceState()
    object Failure : NotificationPreferenceState()
    data class Loaded(val preference: NotificationPreference) : NotificationPreferenceState()
}

data class NotificationPreference(val selectedType: Int)

/**
 * Outcome of storing a new notification type.
 */
sealed class NotificationUpdateResult {
    object Denied : NotificationUpdateResult()
    object Failure : NotificationUpdateResult()
    object Success : NotificationUpdateResult()
}
