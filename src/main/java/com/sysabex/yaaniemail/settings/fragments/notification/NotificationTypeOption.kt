package com.sysabex.yaaniemail.settings.fragments.notification

import resources.StringRes

/**
 * The notification types offered on the screen; [value] is what the settings store.
 */
enum class NotificationTypeOption(val value: Int, val titleRes: Int) {
    Option1(1, StringRes.notification_type_option_1),
    Option2(2, StringRes.notification_type_option_2),
    Option3(3, StringRes.notification_type_option_3),
    Option4(4, StringRes.notification_type_option_4)
}
