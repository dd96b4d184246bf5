/*
 * Carries a transport authentication failure's message together with its underlying cause.
 */
package com.sysabex.yaaniemail.network.api.exceptions

class TransportAuthenticationFailedException(message: String?, e: Exception) : Exception(message, e)
