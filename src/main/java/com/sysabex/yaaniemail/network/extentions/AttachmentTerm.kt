/*
 * Matches a message only when its content is a Multipart with more than one part; non-multipart or
 * null messages never match.
 */
package com.sysabex.yaaniemail.network.extentions

import javax.mail.Message
import javax.mail.Multipart
import javax.mail.search.SearchTerm

class AttachmentTerm : SearchTerm() {
    override fun match(msg: Message?): Boolean {
        val multipart = msg?.content as? Multipart
        return multipart?.let { it.count > 1 } ?: false
    }
}
