package navigation

import android.content.Context
import android.content.Intent
import com.sysabex.yaaniemail.data.types.FolderType
import com.sysabex.yaaniemail.mails.ui.email.messages.activities.CleanupEntry
import com.sysabex.yaaniemail.mails.ui.email.messages.activities.StorageCleanupActivity
import com.sysabex.yaaniemail.model.FolderTarget

/**
 * The intents of the storage information screen: each starts the storage cleanup
 * ([StorageCleanupActivity]) with the account id and a [CleanupEntry] in the extras it reads.
 */
class IntentFactory {
    /** A folder (or all folders): the size search over its mails with attachments. */
    fun createIntent(context: Context, folder: FolderTarget, accountId: String): Intent =
        cleanupIntent(context, CleanupEntry.SizeSearch(folder), accountId)

    fun createTrashIntent(context: Context, accountId: String): Intent =
        cleanupIntent(context, CleanupEntry.Folder(FolderType.TRASH), accountId)

    fun createSpamIntent(context: Context, accountId: String): Intent =
        cleanupIntent(context, CleanupEntry.Folder(FolderType.SPAM), accountId)

    private fun cleanupIntent(context: Context, entry: CleanupEntry, accountId: String): Intent =
        Intent(context, StorageCleanupActivity::class.java)
            .putExtra("accountId", accountId)
            .putExtra("entry", entry)
}
