package ui.inputmode

/**
 * Provides an [InputMode] to retrieve current input type.
 */
interface InputModeProvider {
    /**
     * Returns the current [InputMode].
     */
    val inputMode: InputMode
}
