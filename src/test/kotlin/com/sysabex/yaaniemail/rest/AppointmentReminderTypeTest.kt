package com.sysabex.yaaniemail.rest

import com.sysabex.yaaniemail.model.appointmentdetail.AppointmentAlarm
import com.sysabex.yaaniemail.model.appointmentdetail.AppointmentAlarmTriggerInfo
import com.sysabex.yaaniemail.model.composeappointment.AppointmentReminderType
import org.junit.Assert.assertEquals
import org.junit.Test

class AppointmentReminderTypeTest {
    private fun alarm(time: String?, unit: String?) =
        AppointmentAlarm("DISPLAY", AppointmentAlarmTriggerInfo("1", time, unit, "0", null), "", "")

    @Test
    fun alarmTriggersMapToPresetsByExactValue() {
        assertEquals(AppointmentReminderType.TWO_HOURS_BEFORE, AppointmentReminderType.fromAlarm(alarm("2", "HOUR")))
        // Values are compared as strings: "05" is no preset.
        assertEquals(AppointmentReminderType.CUSTOM, AppointmentReminderType.fromAlarm(alarm("05", "MINUTE")))
        // A day count other than one is no preset; a missing unit is no reminder.
        assertEquals(AppointmentReminderType.CUSTOM, AppointmentReminderType.fromAlarm(alarm("3", "DAY")))
        assertEquals(AppointmentReminderType.NEVER, AppointmentReminderType.fromAlarm(alarm("5", null)))
    }
}
