package events

/** The app moved to the foreground or the background, or its user was logged out. */
sealed class AppLifecycleEvent {
    object Foreground : AppLifecycleEvent()
    object Background : AppLifecycleEvent()
    object LoggedOutEvent : AppLifecycleEvent()
}

/** The device's network became available or unavailable. */
sealed class ConnectivityChange {
    object NetworkAvailableEvent : ConnectivityChange()
    object NetworkUnavailableEvent : ConnectivityChange()
}

/** The server-sent event connection of the account opened or closed. */
sealed class ConnectionEvent {
    object Connected : ConnectionEvent()
    object Disconnected : ConnectionEvent()
}

/** The system's accessibility service was turned on or off. */
sealed class AccessibilityEvent {
    object Enabled : AccessibilityEvent()
    object Disabled : AccessibilityEvent()
}

/** A push told that the data of an account changed. */
sealed class AccountChangedEvent(open val accountId: String) {
    data class Success(val pushInstanceId: String?, override val accountId: String) : AccountChangedEvent(accountId)
    data class Failure(override val accountId: String) : AccountChangedEvent(accountId)
}

/** The mail list shows another folder. */
data class FolderChangeEvent(val folderId: String)

/** Requests to the mail list. */
sealed class MailListEvents {
    object Refresh : MailListEvents()
}

/** Changes of the app's account list. */
sealed class AppEvent {
    object AccountsChanged : AppEvent()
}
