package jsonutils

import com.sysabex.yaaniemail.data.enums.ReminderSetting
import java.time.temporal.ChronoUnit

/**
 * Builds a [ReminderSetting] back from the fields ReminderSettingTypeAdapter stores: the object with that
 * serialization code, a Custom one from its value and unit, or Never when the fields name none.
 * (Absent from the tree; written from its one caller.)
 */
object ReminderSettingFactory {
    fun create(serializationCode: Int?, timeValue: Long?, timeUnit: ChronoUnit?): ReminderSetting =
        ReminderSetting.defaultList.firstOrNull { it.serializationCode == serializationCode }
            ?: if (serializationCode == ReminderSetting.Custom.SERIALIZATION_CODE && timeValue != null && timeUnit != null) {
                ReminderSetting.Custom(timeValue, timeUnit)
            } else {
                ReminderSetting.Never
            }
}
