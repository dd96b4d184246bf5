/*
 * Models login events: requests carrying a username, and actions such as retry, clear error and
 * reset.
 */
package app.ui.model

sealed class LoginEvent {
    data class LoginWithGmailUsername(val username: String) : LoginEvent()
    data class GoogeSignInWithAccountName(val username: String) : LoginEvent()
    object LoginEventRetry : LoginEvent()
    object LoginEventClearError : LoginEvent()
    object LoginEventReset : LoginEvent()

    /**
     * The objects from here on carry no data; they name stages of a login attempt.
     */
    object LoginEventStarted : LoginEvent()
    object LoginEventSucceeded : LoginEvent()
    object LoginEventFailed : LoginEvent()
    object LoginEventCancelled : LoginEvent()
    object LoginEventDismissed : LoginEvent()
}
