/*
 * Creates a MailDetailViewModel from two caller-supplied parameters. Its dependencies are split
 * between the calling scope and the scope whose id is returned by currentAccountId().
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.ui.email.messages.viewmodels.MailDetailViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Parameters are read by position, so the caller must pass the message id first and the loaded
 * folder id second. The account and user behavior managers come from the calling scope; every
 * other dependency comes from the account scope.
 */
internal val MailDetailViewModelDefinition: Scope.(ParametersHolder) -> MailDetailViewModel = { parameters ->
  val scope = getScope(currentAccountId())
  MailDetailViewModel(
    messageId = parameters[0],
    loadedFolderId = parameters[1],
    messageDetailRepository = getScope(currentAccountId()).get(),
    accountManager = get(),
    userBehaviorManager = get(),
    downloadInlineImageRepository = getScope(currentAccountId()).get(),
    messageInteractor = getScope(currentAccountId()).get(),
    blockSenderRepository = getScope(currentAccountId()).get(),
    previewAttachmentRepository = getScope(currentAccountId()).get(),
    calendarViewItemMapper = scope.get(),
    dateTimeProvider = scope.get(),
    viewStateMapper = scope.get(),
  )
}
