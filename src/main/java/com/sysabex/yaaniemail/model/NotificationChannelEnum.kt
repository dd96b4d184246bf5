/*
 * Gives each notification kind a fixed string id, held in channelMId.
 */
package com.sysabex.yaaniemail.model

enum class NotificationChannelEnum(val channelMId: String) {

    SENDING_MAIL("Sending Mail"),
    APPOINTMENT_REMINDER("Appointment Reminder"),
    PERIODIC_SYNCHRONIZATION("Periodic synchronization ID")
}
