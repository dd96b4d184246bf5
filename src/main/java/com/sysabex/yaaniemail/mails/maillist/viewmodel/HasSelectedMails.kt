package com.sysabex.yaaniemail.mails.maillist.viewmodel

import com.sysabex.yaaniemail.mails.ui.email.messages.viewstates.MailListViewState

/**
 * Zero selected returns false; a null selectedCount is treated as zero.
 */
fun MailListViewState.hasSelectedMails(): Boolean = (selectedCount ?: 0) > 0
