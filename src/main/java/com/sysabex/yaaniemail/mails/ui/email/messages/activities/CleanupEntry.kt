package com.sysabex.yaaniemail.mails.ui.email.messages.activities

import android.os.Parcelable
import com.sysabex.yaaniemail.data.types.FolderType
import com.sysabex.yaaniemail.model.FolderTarget
import kotlinx.parcelize.Parcelize

/**
 * Launch payload for StorageCleanupActivity, read back from the "entry" intent extra, so each
 * variant must stay Parcelable.
 */
sealed class CleanupEntry : Parcelable {

    /** Opens the folder screen for the given folder type. */
    @Parcelize
    data class Folder(val folderType: FolderType) : CleanupEntry()

    /** Opens advanced search scoped to one folder. */
    @Parcelize
    data class SizeSearch(val folder: FolderTarget) : CleanupEntry()
}
