package ui.inputmode

/**
 * Represents the current type of input that is driving UI interaction.
 */
@JvmInline
value class InputMode private constructor(private val value: Int) {

    companion object {
        /**
         * Input via device's touch screen.
         */
        val Touch: InputMode = InputMode(1)

        /**
         * Input via device's keyboard.
         */
        val Keyboard: InputMode = InputMode(2)
    }

    override fun toString(): String {
        // The constructor is private, so only Touch and Keyboard exist; the else branch is
        // required because when over a value class is not exhaustive.
        return when(this){
            Touch -> "Touch"
            Keyboard -> "Keyboard"
            else -> "Error"
        }
    }
}
