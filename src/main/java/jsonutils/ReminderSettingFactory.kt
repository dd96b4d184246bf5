package jsonutils

import com.sysabex.yaaniemail.data.enums.ReminderSetting
import java.time.temporal.ChronoUnit

/**
 * Rebuilds a stored reminder (written from ReminderSettingTypeAdapter, its caller): a code of one
 * of the fixed reminders gives that reminder, any other code with an amount and a unit gives a
 * Custom one, and anything else gives Never.
 */
object ReminderSettingFactory {
    fun create(serializationCode: Int?, timeValue: Long?, timeUnit: ChronoUnit?): ReminderSetting =
        ReminderSetting.defaultList.firstOrNull { it.serializationCode == serializationCode }
            ?: if (timeValue != null && timeUnit != null) ReminderSetting.Custom(timeValue, timeUnit)
            else ReminderSetting.Never
}
