/*
 * Throwable with a fixed message reporting a failed create, HTTP 500.
 */
package com.sysabex.yaaniemail.exceptions

class AppointmentNotCreateException : Throwable(message = "Appointment not create, Http status code : 500") {
}
