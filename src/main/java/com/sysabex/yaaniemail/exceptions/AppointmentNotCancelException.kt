/*
 * Throwable with a fixed message reporting a failed cancel, HTTP 406.
 */
package com.sysabex.yaaniemail.exceptions

class AppointmentNotCancelException : Throwable(message = "Appointment not cancel, Http status code : 406") {
}
