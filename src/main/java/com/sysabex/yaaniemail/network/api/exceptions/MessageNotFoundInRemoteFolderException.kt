/*
 * NullPointerException subtype that also carries a list of strings, notFoundMessageList.
 */
package com.sysabex.yaaniemail.network.api.exceptions

class MessageNotFoundInRemoteFolderException(
    message: String?,
    val notFoundMessageList: List<String>
) : NullPointerException(message)
