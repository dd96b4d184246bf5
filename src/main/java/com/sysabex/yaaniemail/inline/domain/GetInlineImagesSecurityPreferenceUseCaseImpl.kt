/*
 * Reads the stored inline images security preference from the local source, switching to the IO
 * dispatcher so the read stays off the caller's thread.
 */
package com.sysabex.yaaniemail.inline.domain

import com.sysabex.yaaniemail.inline.api.data.InlineImagesSecurityPreference
import com.sysabex.yaaniemail.inline.local.InternalImagesSecurityDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import usecase.GetInlineImagesSecurityPreferenceUseCase

internal class GetInlineImagesSecurityPreferenceUseCaseImpl(
    private val localDataSource: InternalImagesSecurityDataSource,
) : GetInlineImagesSecurityPreferenceUseCase {

    /**
     * Suspends until the read finishes, then resumes in the caller's context with the value.
     */
    override suspend operator fun invoke(): InlineImagesSecurityPreference =
        withContext(Dispatchers.IO) {
            localDataSource.getExternalImagesDownloadPreference()
        }

}
