package com.sysabex.yaaniemail.viewmodels

import com.sysabex.yaaniemail.data.types.AppointmentRecurrenceType
import java.time.OffsetDateTime

/** The start of the next occurrence; NEVER and CUSTOM have no single period, so no end reaches it. */
fun OffsetDateTime.plusRecurrence(type: AppointmentRecurrenceType): OffsetDateTime = when (type) {
    AppointmentRecurrenceType.DAILY -> plusDays(1)
    AppointmentRecurrenceType.WEEKLY -> plusWeeks(1)
    AppointmentRecurrenceType.MONTHLY -> plusMonths(1)
    AppointmentRecurrenceType.YEARLY -> plusYears(1)
    AppointmentRecurrenceType.NEVER, AppointmentRecurrenceType.CUSTOM -> OffsetDateTime.MAX
}
