package maillistui

/**
 * What the user has selected in a mail list, and which mails are still being processed by an
 * action (those can't be selected).
 */
data class InteractivityState(
    val selectedIds: List<String> = emptyList(),
    val processingIds: Set<String> = emptySet()
)
