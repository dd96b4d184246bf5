package com.sysabex.yaaniemail.network.clients

import ca.a_2
import ca.e_2
import com.sysabex.yaaniemail.network.api.exceptions.MessageAlreadyDeletedException
import retrofit2.Response

internal class DeletedMessageMapper(
    private val ids: List<String>,
    private val folderId: String,
) : (Response<Any>) -> e_2 {
    /**
     * Only status 404 becomes an error result; every other status, including failures, is treated
     * as done.
     */
    override fun invoke(response: Response<Any>): e_2 {
        // A 404 means the message is no longer there.
        return if (response.code() == 404) {
            // Reports only the first id, and throws if the id list is empty.
            a_2.r(MessageAlreadyDeletedException(ids.first(), folderId))
        } else {
            a_2.g()
        }
    }
}
