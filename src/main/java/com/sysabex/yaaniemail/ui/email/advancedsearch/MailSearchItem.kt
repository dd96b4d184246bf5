package com.sysabex.yaaniemail.ui.email.advancedsearch

import com.sysabex.yaaniemail.data.entities.MailEntity

/**
 * isFiltered is passed along with the entity and is part of equality.
 */
data class MailSearchItem(val entity: MailEntity, val isFiltered: Boolean)

/** The server id of the mail this item shows. */
fun MailSearchItem.remoteIdOf(): String = entity.remoteId
