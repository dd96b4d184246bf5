/*
 * Signals messages missing from a remote folder, listing them in notFoundMessageList.
 */
package com.sysabex.yaaniemail.network.exceptions

class MessageNotFoundInRemoteFolderException(
    message: String?,
    val notFoundMessageList: List<String>
) : NullPointerException(message)
