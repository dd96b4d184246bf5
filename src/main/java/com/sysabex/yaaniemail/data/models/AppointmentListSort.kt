package com.sysabex.yaaniemail.data.models

fun List<AppointmentListItem>.sortAppointments(): List<AppointmentListItem> {
    val sortById =
        Comparator<AppointmentListItem> { lhs, rhs ->
            when {
                // An item whose id is 0 is placed before any item with another id, and two items
                // with equal ids compare as equal.
                lhs.appointmentId == rhs.appointmentId -> 0
                lhs.appointmentId == 0 -> -1
                rhs.appointmentId == 0 -> 1
                else -> -(lhs.appointmentId.compareTo(rhs.appointmentId))
            }
        }

    // Items are ordered by allDay with false before true, then by invitation date newest first,
    // then by id descending, then by recurrenceId descending.
    val sortByDate =
        compareBy<AppointmentListItem> {
            it.allDay
        }.thenComparing { lhs, rhs ->
            compareValues(rhs.invitationDate, lhs.invitationDate)
        }.thenComparing(sortById)

    val comparator = sortByDate.thenComparing { lhs, rhs ->
        compareValues(rhs.recurrenceId, lhs.recurrenceId)
    }

    return this.sortedWith(comparator).toMutableList()
}
