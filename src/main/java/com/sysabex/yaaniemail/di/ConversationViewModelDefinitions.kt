/*
 * Koin definitions for the conversation screen's two view models. Each one looks up the scope
 * whose id is currentAccountId() at the moment of creation, and Koin's getScope throws if that
 * scope has not been created yet. A view model built before an account switch keeps the old
 * account's DAO and repositories.
 */
package com.sysabex.yaaniemail.di

import com.sysabex.yaaniemail.database.YaaniMailDb
import com.sysabex.yaaniemail.presentation.email.messages.viewmodels.ConversationViewModel
import com.sysabex.yaaniemail.presentation.email.messages.viewmodels.MailActionViewModel
import com.sysabex.yaaniemail.ui.settings.fragments.blockedusers.repository.BlockSenderRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/** The conversation screen's view models, over the current account's scope (its database's mail DAO and its repositories). */
internal val ConversationViewModelDefinition: Scope.(ParametersHolder) -> ConversationViewModel = {
  val scope = getScope(currentAccountId())
  ConversationViewModel(
    mailDao = scope.get<YaaniMailDb>().mailDao(),
    messageDetailRepository = scope.get(),
  )
}

/**
 * Uses the same account lookup as above. The block-sender repository is resolved by its named
 * type, while the other repositories are inferred from the constructor's parameter types.
 */
internal val MailActionViewModelDefinition: Scope.(ParametersHolder) -> MailActionViewModel = {
  val scope = getScope(currentAccountId())
  MailActionViewModel(
    mailDao = scope.get<YaaniMailDb>().mailDao(),
    mailListRepository = scope.get(),
    blockSenderRepository = scope.get<BlockSenderRepository>(),
    messageDetailRepository = scope.get(),
  )
}
