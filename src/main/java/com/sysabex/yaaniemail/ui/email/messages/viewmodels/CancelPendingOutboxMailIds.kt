/*
 * Maps outbox mail entities to their local ids, keeping order and duplicates; an empty list gives
 * an empty list.
 */
package com.sysabex.yaaniemail.ui.email.messages.viewmodels

import com.sysabex.yaaniemail.data.entities.MailEntity

private object CancelPendingOutboxMailIds : Function1<List<MailEntity>, List<String>> {
    override fun invoke(mailItems: List<MailEntity>): List<String> = mailItems.map { mail ->
        mail.localId
    }
}
