/*
 * Defines a Throwable for an invalid appointment, always carrying one fixed message.
 */
package com.sysabex.yaaniemail.repository.calendar.exceptions

class AppointmentValidationException :
    Throwable("Appointment not valid!")
