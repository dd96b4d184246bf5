/*
 * Signals that the message with messageId in folderId was already deleted.
 */
package com.sysabex.yaaniemail.network.api.exceptions

class MessageAlreadyDeletedException(val messageId: String, val folderId: String) : Exception("Message is already deleted")
