/*
 * Receives folder maps emitted by a flow and passes each non-empty one to the provider's
 * onFolderMapEmitted. Empty maps are only logged, together with the provider's current cache.
 */
package com.sysabex.yaaniemail.repository.folders.capabilities

import com.sysabex.yaaniemail.data.entities.EntityFolder
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

internal class FolderMapCollector<T>(private val outer: FolderTypeMapperProvider) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val folders = value as Map<String, EntityFolder>
        if (folders.isNotEmpty()) {
            outer.onFolderMapEmitted(folders)
        } else {
            // An empty map leaves the previously cached folders in place
            Timber.d("FolderMap is empty! Keeping last known cache: ${outer.cachedFolders()}")
        }
    }

}
