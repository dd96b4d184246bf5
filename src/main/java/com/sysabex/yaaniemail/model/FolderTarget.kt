/*
 * Targets either one folder, by id and type, or all folders, as a closed parcelable set.
 */
package com.sysabex.yaaniemail.model

import android.os.Parcelable
import com.sysabex.yaaniemail.data.types.FolderType
import kotlinx.parcelize.Parcelize

sealed interface FolderTarget: Parcelable {
    @Parcelize
    data class Single(val folderId: String, val folderType: FolderType): FolderTarget

    @Parcelize
    data object AllFolders: FolderTarget
}
