package com.sysabex.yaaniemail.repository.calendar.exceptions

/**
 * Exception thrown when an appointment is not canceled successfully.
 */
class AppointmentNotCancelException :
    Throwable("Appointment not cancel, Http status code : 406")
