/*
 * Maps an alarm response to an AppointmentAlarm, turning its trigger info into a reminder setting.
 */
package com.sysabex.yaaniemail.data.models

import com.sysabex.yaaniemail.data.enums.toReminderSetting
import com.sysabex.yaaniemail.data.responses.AppointmentAlarmResponse

fun AppointmentAlarmResponse.toAppointmentAlarm(): AppointmentAlarm =
    AppointmentAlarm(this.action, this.triggerInfo.toReminderSetting(), this.description, this.summary)
