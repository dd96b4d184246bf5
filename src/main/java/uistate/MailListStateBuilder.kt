package uistate

import liststate.UiState

/** Collects the state of the mail list while it is worked out; [error] stays null for a list with rows. */
class MailListStateBuilder {
    var error: UiState? = null
}
