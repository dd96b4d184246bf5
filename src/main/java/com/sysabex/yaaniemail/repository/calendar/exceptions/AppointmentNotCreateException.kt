package com.sysabex.yaaniemail.repository.calendar.exceptions

/**
 * Exception thrown when an appointment cannot be created due to an internal server error.
 */
class AppointmentNotCreateException :
    Throwable("Appointment not create, Http status code : 500")
