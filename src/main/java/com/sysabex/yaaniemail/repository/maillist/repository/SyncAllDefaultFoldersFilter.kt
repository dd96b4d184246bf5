/*
 * Keeps only the folders whose type is not ignored and whose id is a default folder, as a function
 * object from list to list.
 */
package com.sysabex.yaaniemail.repository.maillist.repository

import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.data.enums.MailFolder

/**
 * [SyncAllDefaultFoldersFilter] filters passed in [EntityFolder]s according to their
 * [EntityFolder.folderType] and [EntityFolder.id].
 */
internal object SyncAllDefaultFoldersFilter :
    (List<EntityFolder>) -> List<EntityFolder> {
    /**
     * A folder survives only if both checks pass, so an empty input, or one with no default
     * folders, gives an empty list.
     */
    override fun invoke(entityFolders: List<EntityFolder>): List<EntityFolder> =
        entityFolders
            .filter { !MailFolder.isIgnoredFolderType(it.folderType) }
            .filter { MailFolder.isDefaultFolder(it.id) }
}
