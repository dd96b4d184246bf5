package com.sysabex.yaaniemail.repository.folders.capabilities

import com.sysabex.yaaniemail.data.entities.EntityFolder
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.coroutines.flow.first

// Waits at most 4500 ms for the first non-empty folder map
internal suspend fun waitForDataIfNeeded(outer: FolderTypeMapperProvider): Map<String, EntityFolder>? {
    return withTimeoutOrNull(4500) {
        // Returns the first emitted map that is non-empty; empty emissions are skipped while the
        // timeout runs.
        outer.foldersFlow().first { folders ->
            folders.isNotEmpty()
        }
    }
}
