/*
 * A closed set of draft display states, two of which carry the draft text.
 */
package app.ui

sealed interface DraftState {
    object DraftHidden : DraftState
    object DraftFaded : DraftState
    data class Draft(val text: String) : DraftState
    data class OutboxSending(val text: String) : DraftState
}
