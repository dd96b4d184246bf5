package state

/**
 * The debug settings as [com.sysabex.yaaniemail.debugtools.domain.DebugToolsRepository] offers
 * them, one state per setting. A debug value is null when no override is stored or the build is
 * not internal.
 */
sealed class DebugToolsState {

    /** Whether sent mails are held in the outbox, to test stuck sends. */
    data class OutBoxStuckTest(private val active: Boolean?) : DebugToolsState() {
        val isActive: Boolean get() = active == true
    }

    /** The list page size: the account's own value and the debug override. */
    data class PageLimit(val prodValue: Int, val debugValue: Int?) : DebugToolsState() {
        val value: Int get() = debugValue ?: prodValue
    }

    /** How long a token is cached, the override, and when the token was last refreshed. */
    data class TokenPeriod(
        val prodValue: Long,
        val debugValue: Long?,
        val lastRefreshTokenTime: Long
    ) : DebugToolsState() {
        val value: Long get() = debugValue ?: prodValue
    }

    data class AdvancedSearch(private val enabled: Boolean?) : DebugToolsState() {
        val isEnabled: Boolean get() = enabled == true
    }

    /** Whether the device's time zone is used, and the zone chosen instead of it. */
    data class TimeZone(val useSystemTimeZone: Boolean, val timeZone: String?) : DebugToolsState()
}
