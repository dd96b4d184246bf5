package com.sysabex.yaaniemail.viewmodels

import com.sysabex.yaaniemail.data.types.AppointmentRecurrenceType
import com.sysabex.yaaniemail.data.types.RecurrenceEndType
import com.sysabex.yaaniemail.ui.base.BaseViewModel

/**
 * Holds the recurrence choices while they are edited; both default to never repeating and never
 * ending.
 */
class RecurrenceViewModel : BaseViewModel() {
    var recurrenceType: AppointmentRecurrenceType = AppointmentRecurrenceType.NEVER
    var endType: RecurrenceEndType = RecurrenceEndType.Never

    /** Set once the navigation arguments are applied, so a retained instance is not reset to them. */
    var argumentsApplied = false
}
