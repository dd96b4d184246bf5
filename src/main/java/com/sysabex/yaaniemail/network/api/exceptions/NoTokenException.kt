/*
 * IOException signalling that no token is available, with a default message.
 */
package com.sysabex.yaaniemail.network.api.exceptions

import java.io.IOException

class NoTokenException(override val message: String = "No token exception") : IOException(message)
