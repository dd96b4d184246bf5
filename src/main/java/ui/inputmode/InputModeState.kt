package ui.inputmode

import androidx.compose.runtime.mutableStateOf

/**
 * State class that contains an [InputMode]. Observers of [inputMode] will be notified
 * when the [inputMode] property changes.
 *
 * @param initialMode initial [InputMode].
 * @param onRequestInputModeChange callback for when input mode change is requested,
 * callback receives the requested [InputMode] and returns a boolean; true for if the implementor
 * will fulfill this change, or false if input mode refuses to change.
 */
class InputModeState(
    initialMode: InputMode,
    private val onRequestInputModeChange: (InputMode) -> Boolean
) : InputModeProvider {

    /**
     * A mutable state of the [inputMode], setting this state will recompose Composables
     * that reference it.
     */
    private val inputModeState = mutableStateOf(initialMode)

    /**
     * Returns [InputMode] of this [InputModeState].
     */
    override val inputMode: InputMode
        get() = inputModeState.value

    /**
     * Sets and updates a new [inputMode].
     *
     * @param inputMode new [InputMode].
     */
    fun setInputMode(inputMode: InputMode) {
        // Writing this snapshot state recomposes Composables that read inputMode; assigning a
        // value equal to the current one triggers no recomposition under the default structural
        // equality policy.
        inputModeState.value = inputMode
    }
}
