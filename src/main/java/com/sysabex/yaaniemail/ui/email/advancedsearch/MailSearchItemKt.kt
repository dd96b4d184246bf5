/*
 * Reads the remote id of the wrapped mail entity directly from the search item.
 */
package com.sysabex.yaaniemail.ui.email.advancedsearch

val MailSearchItem.remoteId: String
    get() = this.entity.remoteId
