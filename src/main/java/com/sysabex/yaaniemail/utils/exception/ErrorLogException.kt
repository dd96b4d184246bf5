/*
 * An exception that carries only the given message, with no cause.
 */
package com.sysabex.yaaniemail.utils.exception

class ErrorLogException(errorMessage: String) : Exception(errorMessage)
