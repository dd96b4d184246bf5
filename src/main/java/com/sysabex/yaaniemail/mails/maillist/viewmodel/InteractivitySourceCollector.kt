/*
 * Adapts a collector of interaction states so it can take lists of list items, wrapping each
 * received list in ItemsLoaded before passing it on.
 */
package com.sysabex.yaaniemail.mails.maillist.viewmodel

import maillistui.MailListItem2
import com.sysabex.yaaniemail.mails.ui.email.interaction.InteractionState
import kotlinx.coroutines.flow.FlowCollector

internal class InteractivitySourceCollector(private val collector: FlowCollector<InteractionState.ItemsLoaded>) :
    FlowCollector<List<MailListItem2>> {
    override suspend fun emit(value: List<MailListItem2>) {
        collector.emit(InteractionState.ItemsLoaded(value))
    }
}
