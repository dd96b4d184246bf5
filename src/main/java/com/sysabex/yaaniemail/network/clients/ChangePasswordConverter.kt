/*
 * Maps a raw password-change response to a contact sync state by handing the entire response,
 * status and body, to a shared extension function.
 */
package com.sysabex.yaaniemail.network.clients

import app.result.ContactSyncState
import com.sysabex.yaaniemail.network.extentions.toContactSyncState
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * Converts the response of a password change.
 */
internal object ChangePasswordConverter : Function1<Response<ResponseBody>, ContactSyncState> {
    override fun invoke(response: Response<ResponseBody>): ContactSyncState {
        return response.toContactSyncState()
    }
}
