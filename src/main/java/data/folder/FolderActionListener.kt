package data.folder

import com.sysabex.yaaniemail.data.entities.EntityFolder

/**
 * Callbacks for folder moves and edits; each call carries the affected folder.
 */
interface FolderActionListener {
    fun onFolderPositionChanged(folder: EntityFolder, newPosition: Int)
    fun onFolderChanged(folder: EntityFolder)
}
