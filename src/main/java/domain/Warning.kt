package domain

import com.sysabex.yaaniemail.warnings.api.WarningLevel
import com.sysabex.yaaniemail.warnings.api.WarningType

/** A warning shown on the warnings screen; [level] orders and colours it. */
sealed class Warning(val type: WarningType, val level: WarningLevel) {
    /** [value] is the used share of the mailbox quota in percent. */
    class Quota(val value: Int, level: WarningLevel) : Warning(WarningType.QUOTA, level)

    /** [value] is the used share of the mailbox quota in percent. */
    class CriticalQuota(val value: Int, level: WarningLevel) : Warning(WarningType.CRITICAL_QUOTA, level)

    class Terms(level: WarningLevel = WarningLevel.WARNING) : Warning(WarningType.TERMS, level)

    class Msisdn(level: WarningLevel = WarningLevel.WARNING) : Warning(WarningType.MSISDN, level)
}
