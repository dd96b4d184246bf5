package formatting

import android.content.Context
import com.sysabex.yaaniemail.StringResources
import com.sysabex.yaaniemail.accounts.AccountQuota
import com.sysabex.yaaniemail.utils.SizeFormatter

/** The storage line of the storage information screen: used size, total size and percentage. */
object StorageTextFormatter {
    fun format(usage: AccountQuota, context: Context): String =
        context.getString(
            StringResources.quotaUsageFormat,
            SizeFormatter.format(usage.usedQuota),
            SizeFormatter.format(usage.totalQuota),
            usage.formatPercentage(),
        )
}
