package com.sysabex.yaaniemail.ui.calendar.viewmodels

import com.sysabex.yaaniemail.data.types.AppointmentRecurrenceType
import com.sysabex.yaaniemail.data.types.RecurrenceEndType
import com.sysabex.yaaniemail.ui.base.BaseViewModel

class RecurrenceViewModel: BaseViewModel() {

    /**
     * Both defaults mean the appointment does not repeat until the user picks otherwise.
     */
    var recurrenceType: AppointmentRecurrenceType = AppointmentRecurrenceType.NEVER
    var recurrenceEndType: RecurrenceEndType = RecurrenceEndType.Never

    /**
     * Set once the navigation arguments are applied, so a retained instance is not reset to them.
     */
    var argumentsApplied = false
}
