/*
 * Deletes safe senders by forwarding the list straight to the remote source. Unlike adding, there
 * are no local checks. A single address is wrapped in a one-element list.
 */
package com.sysabex.yaaniemail.settings.fragments.safeSenders

class DeleteSafeSenderUseCaseImpl(
    private val safeSenderRemoteDataSource: SafeSenderRemoteDataSource
) : DeleteSafeSenderUseCase {

    override suspend fun deleteSafeSender(email: String): DeleteSafeSenderResult {
        return deleteSafeSenders(listOf(email))
    }

    suspend fun deleteSafeSenders(emailList: List<String>): DeleteSafeSenderResult {
        return safeSenderRemoteDataSource.deleteSafeSenders(emailList)
    }
}
