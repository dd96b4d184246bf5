/*
 * Throwable with a fixed message that reports an HTTP 500 status.
 */
package com.sysabex.yaaniemail.exceptions

class InternalServerException : Throwable(message = "Appointment not cancel, Http status code : 500") {
}
