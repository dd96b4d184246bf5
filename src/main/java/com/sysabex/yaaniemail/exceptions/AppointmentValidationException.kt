/*
 * Throwable with a fixed message saying the appointment is invalid.
 */
package com.sysabex.yaaniemail.exceptions

class AppointmentValidationException : Throwable(message = "Appointment not valid!") {
}
