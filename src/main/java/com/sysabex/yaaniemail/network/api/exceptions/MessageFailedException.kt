package com.sysabex.yaaniemail.network.api.exceptions

/**
 * We throw this exception when message is failed to send
 */
class MessageFailedException : Throwable(message = "Message could not be sent!")
