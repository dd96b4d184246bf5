/*
 * Updates auto-reply and notification type as suspend calls returning the raw Retrofit Response,
 * and reads an account's settings through a Single.
 */
package app.network.api

import io.reactivex.Single
import com.sysabex.yaaniemail.data.models.SettingsAutoReply
import com.sysabex.yaaniemail.data.responses.SettingsResponse
import retrofit2.Response

interface AutoReplyApi {
    suspend fun updateAutoReply(autoReply: SettingsAutoReply): Response<Unit>
    fun getSettings(accountId: String): Single<SettingsResponse>
    suspend fun updateNotificationType(notificationType: Int): Response<Unit>
}
