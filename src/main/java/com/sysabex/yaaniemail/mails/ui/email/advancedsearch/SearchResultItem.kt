package com.sysabex.yaaniemail.mails.ui.email.advancedsearch

import com.sysabex.yaaniemail.db.entities.MailItem

/**
 * One row of the advanced search results: the mail and whether the current folder filters mark
 * it (marked rows are the ones the result list hides while filters apply).
 */
data class SearchResultItem(val item: MailItem, val isMarked: Boolean) {
    val isFiltered: Boolean get() = isMarked
}
