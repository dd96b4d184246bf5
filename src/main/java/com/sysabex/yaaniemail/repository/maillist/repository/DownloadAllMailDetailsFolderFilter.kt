package com.sysabex.yaaniemail.repository.maillist.repository

import com.sysabex.yaaniemail.data.entities.EntityFolder
import com.sysabex.yaaniemail.data.enums.MailFolder

/**
 * Filter which singles out the regular (ie. not system) folders
 * */
internal object DownloadAllMailDetailsFolderFilter : (List<EntityFolder>) -> List<EntityFolder> {

    /**
     * Keeps only folders whose type is not a system folder; an empty input gives an empty list.
     */
    override fun invoke(folders: List<EntityFolder>): List<EntityFolder> {
        return folders.filterNot { MailFolder.isSystemFolder(it.folderType) }
    }
}
