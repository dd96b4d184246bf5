package mappers

import android.content.Context
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.warnings.WarningItem
import domain.Warning

/** Turns a warning into the row the warnings screen shows, with the text for the user. */
object WarningItemMapper {
    fun map(warning: Warning, context: Context): WarningItem {
        val text = when (warning) {
            is Warning.Quota -> context.getString(R.string.warnings_quota, warning.value)
            is Warning.CriticalQuota -> context.getString(R.string.warnings_critical_quota, warning.value)
            is Warning.Terms -> context.getString(R.string.warnings_terms)
            is Warning.Msisdn -> context.getString(R.string.warnings_msisdn)
        }
        return WarningItem(warning.type, warning.level, text)
    }
}
