/*
 * Outcome of a delete: the deleted folder, or the single NotDeleted marker.
 */
package com.sysabex.yaaniemail.repository.folders.operations

import com.sysabex.yaaniemail.data.entities.EntityFolder

sealed class DeleteFolderResult {
    data class FolderDeleted(val deletedFolder: EntityFolder) : DeleteFolderResult()
    object NotDeleted : DeleteFolderResult()
}
