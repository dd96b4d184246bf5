/*
 * Folder creation states; the success case is named FolderCreated, not Success.
 */
package app.result

import com.sysabex.yaaniemail.data.entities.EntityFolder

sealed class FolderCreateState {

  object Idle : FolderCreateState()

  object Loading : FolderCreateState()

  /**
   * Holds the folder entity that was just created.
   */
  data class FolderCreated(val createdFolder: EntityFolder) : FolderCreateState()

  object Failure : FolderCreateState()
}
