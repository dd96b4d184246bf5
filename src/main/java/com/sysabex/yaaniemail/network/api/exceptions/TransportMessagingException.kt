/*
 * Carries a transport messaging failure's message together with its underlying cause.
 */
package com.sysabex.yaaniemail.network.api.exceptions

class TransportMessagingException(message: String?, e: Exception) : Exception(message, e)
