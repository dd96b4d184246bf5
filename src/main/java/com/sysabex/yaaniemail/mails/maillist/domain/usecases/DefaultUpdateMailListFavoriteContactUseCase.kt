/*
 * Sets a contact's favorite flag in the mail list through the repository on the IO dispatcher and
 * reports the outcome as a Result instead of throwing.
 */
package com.sysabex.yaaniemail.mails.maillist.domain.usecases

import logging.AppLogger
import com.sysabex.yaaniemail.mails.maillist.repository.MailListRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import r6.UpdateMailListFavoriteContactUseCase

class DefaultUpdateMailListFavoriteContactUseCase(
    private val mailListRepository: MailListRepository
) : UpdateMailListFavoriteContactUseCase {

    override suspend fun updateFavoriteContactInMailList(
        contactId: String, 
        isFavorite: Boolean
    ): Result<Unit> = withContext(Dispatchers.IO) {
        // Any Throwable from the repository is logged and wrapped in Result.failure, so callers
        // must inspect the Result; success carries Unit.
        try {
            mailListRepository.updateContactFavoriteStatus(contactId, isFavorite)
            AppLogger.logger.debug("Updated favorite status in mail list for contact: $contactId -> $isFavorite")
            Result.success(Unit)
        } catch (throwable: Throwable) {
            AppLogger.logger.error(throwable, "Failed to update favorite status in mail list for contact: $contactId")
            Result.failure(throwable)
        }
    }
}
