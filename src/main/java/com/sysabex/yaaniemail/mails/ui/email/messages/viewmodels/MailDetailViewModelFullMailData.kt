/*
 * Builds the mail detail view state by handing the mail, its message details, the account and the
 * folder to the view-state mapper unchanged; nothing else is computed here.
 */
package com.sysabex.yaaniemail.mails.ui.email.messages.viewmodels

import com.sysabex.yaaniemail.data.entities.MailEntity as MailItemEntity
import com.sysabex.yaaniemail.data.entities.EntityMessageDetails as MessageDetailsEntity

import com.sysabex.yaaniemail.accounts.Account
import com.sysabex.yaaniemail.mails.ui.email.messages.viewstates.MailDataViewState

internal suspend fun MailDetailViewModel.fullMailData(
    mailItemEntity: MailItemEntity,
    entityMessageDetails: MessageDetailsEntity,
    account: Account,
    folderId: String
): MailDataViewState {
    return mailDataViewStateMapper.map(mailItemEntity, entityMessageDetails, account, folderId)
}
