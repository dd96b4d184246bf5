package com.sysabex.yaaniemail.repository.calendar.exceptions

/**
 * Exception thrown when there is an internal server error while canceling an appointment.
 */
class InternalServerException :
    Throwable("Appointment not cancel, Http status code : 500")
