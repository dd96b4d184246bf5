/*
 * Exposes auto-reply settings as a flow mapped from local storage. Saving sends them to the server
 * first, and local storage is written only after the server accepts them.
 */
package com.sysabex.yaaniemail.settings.autoreply.domain

import app.network.api.AutoReplyApi
import com.sysabex.yaaniemail.data.models.SettingsAutoReply
import com.sysabex.yaaniemail.settings.autoreply.data.SettingsAutoReplyStorage
import com.sysabex.yaaniemail.settings.autoreply.data.toAutoReplyEntity
import com.sysabex.yaaniemail.utils.datetime.DateTimeProvider
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import logging.AppLogger

class SettingsAutoReplyRepository(
    private val settingsApi: AutoReplyApi,
    private val settingsAutoReplyStorage: SettingsAutoReplyStorage,
    private val dateTimeProvider: DateTimeProvider,
) {
    /**
     * Mapping runs for each storage emission and reads the clock each time, so fallback dates
     * depend on when the entity is emitted.
     */
    fun autoReplyState(): Flow<SettingsAutoReply> {
        return settingsAutoReplyStorage.observeAutoReply()
            .map { autoReplyEntity ->
                autoReplyEntity.toAutoReply(dateTimeProvider)
            }
    }

    suspend fun saveAutoReply(autoReply: SettingsAutoReply): SaveAutoReplyResult {
        // Any thrown error becomes Failure, and storage is left unchanged.
        val response = try {
            AppLogger.d("updating auto reply: $autoReply")
            settingsApi.updateAutoReply(autoReply)
        } catch (e: Throwable) {
            AppLogger.e(e, "account update request failed")
            return SaveAutoReplyResult.Failure
        }

        // Local storage is updated only after the server has accepted the change.
        if (response.isSuccessful) {
            settingsAutoReplyStorage.saveAutoReply(autoReply.toAutoReplyEntity(dateTimeProvider))
            return SaveAutoReplyResult.Success
        } else {
            // An unsuccessful response logs the error body and keeps the stored settings as they
            // were.
            AppLogger.d("account update server error: ${response.errorBody()?.string()}")
            return SaveAutoReplyResult.ServerError
        }
    }
}
