/*
 * Asks the block-sender repository whether a mail's sender can be blocked, passing only the mail's
 * remote id with the folder and account.
 */
package com.sysabex.yaaniemail.mails.ui.email.messages.viewmodels

import com.sysabex.yaaniemail.data.entities.MailEntity as MailItemEntity

import com.sysabex.yaaniemail.accounts.Account

internal suspend fun MailDetailViewModel.canEmailBeBlockedSingle(
    mailItemEntity: MailItemEntity,
    folderId: String,
    account: Account
): Boolean {
    return blockSenderRepository.canEmailBeBlocked(mailItemEntity.remoteId, folderId, account)
}
