/*
 * Makes a Participant from the attendee's email, using "" when the name is null.
 */
package com.sysabex.yaaniemail.data.models

fun AppointmentAttendee.toParticipant(): Participant =
    Participant(this.email, this.name ?: "")
