/*
 * When a message opens, logs it, posts a Success result with the entity to mailDetailEvent, and
 * then records the entity's local destination folder id on the view model.
 */
package com.sysabex.yaaniemail.ui.email.messages.viewmodels

import com.sysabex.yaaniemail.data.entities.MailEntity
import logging.AppLogger
import app.network.api.Result2

private class OpenMessageSuccessHandler(
    private val messageId: String,
    private val viewModel: MailListViewModel,
) : Function1<MailEntity, Unit> {
    override fun invoke(entity: MailEntity) {
        AppLogger.logger.log("messageId $messageId open success $entity")
        viewModel.mailDetailEvent.postValue(Result2.Success(entity))
        viewModel.setLoadedMessageFolderId(entity.localDestinationFolderId)
    }
}
