package formatting

import android.content.Context
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.accounts.AccountQuota
import com.sysabex.yaaniemail.utils.AttachmentFileHelper

/** The storage line of the storage information screen: used size, total size and percentage. */
object StorageTextFormatter {
    fun format(usage: AccountQuota, context: Context): String =
        context.getString(
            StringResources.quotaUsageFormat,
            AttachmentFileHelper.formatFileSize(usage.usedQuota, false),
            AttachmentFileHelper.formatFileSize(usage.totalQuota, false),
            usage.formatPercentage(),
        )
}
