package com.sysabex.yaaniemail.rest

import com.sysabex.yaaniemail.data.enums.ReminderSetting
import com.sysabex.yaaniemail.data.serialization.ReminderSettingTypeAdapter
import com.sysabex.yaaniemail.model.appointmentdetail.AppointmentAlarm
import com.sysabex.yaaniemail.model.appointmentdetail.AppointmentAlarmTriggerInfo
import com.sysabex.yaaniemail.model.composeappointment.AppointmentReminderType
import java.time.temporal.ChronoUnit
import org.junit.Assert.assertEquals
import org.junit.Test

class ReminderStorageTest {
    private val adapter = ReminderSettingTypeAdapter()

    @Test
    fun storedRemindersReadBackAsTheSameReminder() {
        assertEquals(ReminderSetting.TwoHourBefore, adapter.fromJson(adapter.toJson(ReminderSetting.TwoHourBefore)))
        val custom = ReminderSetting.Custom(45, ChronoUnit.MINUTES)
        assertEquals(custom, adapter.fromJson(adapter.toJson(custom)))
        // A stored object without a known code, amount or unit falls back to no reminder.
        assertEquals(ReminderSetting.Never, adapter.fromJson("{\"serialization_code\":99}"))
    }

    @Test
    fun alarmTriggersMapToPresetsByExactValue() {
        fun alarm(time: String?, unit: String?) =
            AppointmentAlarm("DISPLAY", AppointmentAlarmTriggerInfo("1", time, unit, "0", null), "", "")
        assertEquals(AppointmentReminderType.TWO_HOURS_BEFORE, AppointmentReminderType.fromAlarm(alarm("2", "HOUR")))
        assertEquals(AppointmentReminderType.CUSTOM, AppointmentReminderType.fromAlarm(alarm("05", "MINUTE")))
        assertEquals(AppointmentReminderType.NEVER, AppointmentReminderType.fromAlarm(alarm("5", null)))
    }
}
