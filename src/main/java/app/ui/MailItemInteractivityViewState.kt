package app.ui

/**
 * Both lists default to empty. Being lists, they do not prevent duplicate ids.
 */
data class MailItemInteractivityViewState(
    val selectedIds: List<String> = emptyList(),
    val inProgressIds: List<String> = emptyList(),
)
