/*
 * Models folder renaming as a closed set of states; only success carries data, the renamed
 * folder's id.
 */
package app.result

sealed class FolderRenameResult {
    object FolderRenameIdle : FolderRenameResult()

    object FolderRenameLoading : FolderRenameResult()

    data class FolderRenamed(
        val renamedFolderId: String
    ) : FolderRenameResult()

    object FolderRenameFailure : FolderRenameResult()

    object FolderRenameDismissed : FolderRenameResult()
}
