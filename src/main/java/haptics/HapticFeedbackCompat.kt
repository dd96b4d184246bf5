/*
 * Wraps platform haptic constants behind Int getters and an equality check.
 */
package haptics

class HapticFeedbackCompat {
    companion object {
        /**
         * Reads PlatformFeedbackCodes on each access.
         */
        val longPressCode: Int
            get() = PlatformFeedbackCodes.longPressCode

        val textHandleMoveCode: Int
            get() = PlatformFeedbackCodes.textHandleMoveCode

        /**
         * A plain equality test on the two Ints.
         */
        @JvmStatic
        fun matches(
            feedbackType: Int,
            code: Int,
        ) = feedbackType == code

        /**
         * Returns its input unchanged, so codes keep the platform's values.
         */
        @JvmStatic
        internal fun codeOf(value: Int): Int = value
    }
}
