/*
 * Collects the provider's folder flow, handing each map to FolderMapCollector until the flow
 * completes or is cancelled.
 */
package com.sysabex.yaaniemail.repository.folders.capabilities

internal suspend fun observeFolderUpdates(outer: FolderTypeMapperProvider) {
    outer.foldersFlow().collect(FolderMapCollector(outer))
}
