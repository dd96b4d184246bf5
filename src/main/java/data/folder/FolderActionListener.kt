package data.folder

import com.sysabex.yaaniemail.data.entities.EntityFolder

/**
 * Callbacks for a folder row being clicked and its delete action; each call carries the affected folder.
 */
interface FolderActionListener {
    fun onFolderClicked(folder: EntityFolder, position: Int)
    fun onDeleteFolderClicked(folder: EntityFolder)
}
