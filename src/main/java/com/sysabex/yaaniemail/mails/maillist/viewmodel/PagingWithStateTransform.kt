/*
 * Produces the pair that PagingDataMapCollector destructures, with paging data first and
 * interactivity state second, both passed through unchanged.
 */
package com.sysabex.yaaniemail.mails.maillist.viewmodel

import maillistui.InteractivityState
import com.sysabex.yaaniemail.db.entities.MailItem
import androidx.paging.PagingData

/** Pairs paging data with the current interactivity state. */
private object PagingWithStateTransform {
    suspend operator fun invoke(data: PagingData<MailItem>, state: InteractivityState): Pair<PagingData<MailItem>, InteractivityState> =
        Pair(data, state)
}
