/*
 * Writes an inline images security preference to the local source on the IO dispatcher, so callers
 * must invoke it from a coroutine.
 */
package com.sysabex.yaaniemail.inline.domain

import com.sysabex.yaaniemail.inline.api.data.InlineImagesSecurityPreference
import com.sysabex.yaaniemail.inline.local.InternalImagesSecurityDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SaveInlineImagesSecurityPreferenceUseCase(
    private val localDataSource: InternalImagesSecurityDataSource,
) {

    /**
     * The return type is inferred from the withContext block, so this returns whatever the local
     * save returns.
     */
    suspend fun save(preference: InlineImagesSecurityPreference) =
        withContext(Dispatchers.IO) {
            localDataSource.saveInlineImagesSecurityPreference(preference)
        }

}
