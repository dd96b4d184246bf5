package domain

import com.sysabex.yaaniemail.warnings.api.WarningLevel
import com.sysabex.yaaniemail.warnings.api.WarningType

/**
 * A warning shown to the user on the home screen, with how serious it is.
 */
sealed class Warning(val type: WarningType) {
    abstract val level: WarningLevel

    /** Mailbox usage (in percent) passed the warning threshold. */
    data class Quota(val usage: Int, override val level: WarningLevel) : Warning(WarningType.QUOTA)

    /** Mailbox usage (in percent) passed the critical threshold. */
    data class CriticalQuota(val usage: Int, override val level: WarningLevel) : Warning(WarningType.CRITICAL_QUOTA)

    /** The account has no phone number. */
    data class Msisdn(override val level: WarningLevel = WarningLevel.INFO) : Warning(WarningType.MSISDN)
}
