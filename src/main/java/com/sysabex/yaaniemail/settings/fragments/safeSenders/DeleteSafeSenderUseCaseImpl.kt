package com.sysabex.yaaniemail.settings.fragments.safeSenders

class DeleteSafeSenderUseCaseImpl(
    private val safeSenderRemoteDataSource: SafeSenderRemoteDataSource
) : DeleteSafeSenderUseCase {

    override suspend fun deleteSafeSender(email: String): DeleteSafeRequestResult {
        return deleteSafeSenders(listOf(email))
    }

    /**
     * The list goes to the remote source as given, with no local checks.
     */
    suspend fun deleteSafeSenders(emailList: List<String>): DeleteSafeRequestResult {
        return safeSenderRemoteDataSource.deleteSafeSenders(emailList)
    }
}
