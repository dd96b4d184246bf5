/*
 * Notification permission states, each with a matching string type.
 */
package com.obsalio.data

enum class NotificationPermissionStatus(val type: String) {
    BLOCKED("BLOCKED"),
    DENIED("DENIED"),
    GRANTED("GRANTED"),
    NOT_DETERMINED("NOT_DETERMINED");
}
