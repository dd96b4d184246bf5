/*
 * Wraps any underlying throwable in an IOException, keeping it as the cause.
 */
package com.sysabex.yaaniemail.network.exceptions

import java.io.IOException

class ConnectionException(cause: Throwable) : IOException(cause)
