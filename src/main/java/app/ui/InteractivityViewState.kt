package app.ui

/**
 * All lists default to empty. Being lists, they do not prevent duplicate ids.
 */
data class InteractivityViewState(
    val selectedIds: List<String> = emptyList(),
    val inProgressIds: List<String> = emptyList(),
    val unreadIds: List<String> = emptyList(),
    val messageIds: List<String> = emptyList(),
)
