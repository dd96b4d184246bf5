/*
 * Forwards a contact's favorite-flag change to the mail list update use case and logs whether that
 * update succeeded or failed.
 */
package com.sysabex.yaaniemail.mails.maillist.notifier

import contact.FavoriteContactUpdateNotifier
import logging.Logger
import usecase.UpdateMailListFavoriteContactUseCase

class MailListFavoriteContactUpdateNotifier(
    private val updateMailListFavoriteContactUseCase: UpdateMailListFavoriteContactUseCase
) : FavoriteContactUpdateNotifier {

    override suspend fun notifyFavoriteContactUpdate(contactId: String, isFavorite: Boolean) {
        // Failures are only logged and not rethrown here, so callers of this notifier never see
        // the error.
        updateMailListFavoriteContactUseCase(contactId, isFavorite)
            .onSuccess {
                Logger.i("Mail list updated for favorite contact: $contactId -> $isFavorite")
            }
            .onFailure { error ->
                Logger.e(error, "Failed to update mail list for favorite contact change: $contactId")
            }
    }
}
