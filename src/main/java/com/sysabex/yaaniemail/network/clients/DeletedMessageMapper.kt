/*
 * Turns a delete response into a Completable, so a 404 becomes an error naming the first id and
 * the folder, and any other status completes.
 */
package com.sysabex.yaaniemail.network.clients

import io.reactivex.Completable
import io.reactivex.CompletableSource
import com.sysabex.yaaniemail.network.api.exceptions.MessageAlreadyDeletedException
import retrofit2.Response

internal class DeletedMessageMapper(
    private val ids: List<String>,
    private val folderId: String,
) : (Response<Any>) -> CompletableSource {
    override fun invoke(response: Response<Any>): CompletableSource {
        // A 404 means the message is no longer there.
        return if (response.code() == 404) {
            // The ids list must not be empty, because first() throws NoSuchElementException on an
            // empty list.
            Completable.error(MessageAlreadyDeletedException(ids.first(), folderId))
        } else {
            // Every code other than 404 lands here, failures included.
            Completable.complete()
        }
    }
}
