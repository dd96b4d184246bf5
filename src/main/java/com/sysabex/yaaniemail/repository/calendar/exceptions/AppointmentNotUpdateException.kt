package com.sysabex.yaaniemail.repository.calendar.exceptions

/**
 * Exception thrown when an appointment cannot be updated due to an internal server error.
 */
class AppointmentNotUpdateException :
    Throwable("Appointment not update, Http status code : 500")
