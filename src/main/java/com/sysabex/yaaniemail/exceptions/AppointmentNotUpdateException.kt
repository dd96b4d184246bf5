/*
 * Throwable with a fixed message reporting a failed update, HTTP 500.
 */
package com.sysabex.yaaniemail.exceptions

class AppointmentNotUpdateException : Throwable(message = "Appointment not update, Http status code : 500") {
}
