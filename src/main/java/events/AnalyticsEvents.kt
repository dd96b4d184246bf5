package events

/**
 * Account and session events that travel on the [EventBus] and are tracked for analytics.
 */
sealed class AnalyticsEvents {
    /** An account was stored; [userName] is the account's user name (its id), which the screens open. */
    data class AccountAdded(
        val accountId: String,
        val isJakarta: Boolean = false,
        val shouldOpenAccount: Boolean = true,
        val userName: String = accountId,
    ) : AnalyticsEvents()

    data class AccountClosed(val accountId: String) : AnalyticsEvents()

    data class AccountDeleted(val accountId: String) : AnalyticsEvents()

    data class AccountRemoved(val accountId: String) : AnalyticsEvents()

    data class AccountSelected(val accountId: String) : AnalyticsEvents()

    data class ClickGoToInbox(val clientId: String?) : AnalyticsEvents()

    data class ClientIdEvent(val clientId: String?) : AnalyticsEvents()

    data class GoToInbox(val clientId: String?) : AnalyticsEvents()

    data class ProfilePhotoDeleted(val email: String?) : AnalyticsEvents()

    data class UserInfoChangedEvent(val accountId: String?) : AnalyticsEvents()

    object ForcedLogout : AnalyticsEvents()

    object LogoutEvent : AnalyticsEvents()

    object NoAccountsLeft : AnalyticsEvents()

    object SessionEvent : AnalyticsEvents()
}
