/*
 * IOException signalling a network connection failure, with a default message.
 */
package com.sysabex.yaaniemail.network.api.exceptions

import java.io.IOException

class NoConnectivityException(override val message: String = "Network connection exception") : IOException(message)
