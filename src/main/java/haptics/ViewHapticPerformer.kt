/*
 * Plays haptics on a View, but only for the long-press and text-handle-move codes.
 */
package haptics

import android.view.HapticFeedbackConstants
import android.view.View

class ViewHapticPerformer(
    private val view: View,
) : HapticPerformer {
    /**
     * Compares the type with each supported code in turn and plays the platform constant on the
     * view that matches.
     */
    override fun performFeedback(hapticFeedbackType: Int) {
        // There is no else branch, so an unsupported code produces no feedback and no error.
        when {
            HapticFeedbackCompat.matches(hapticFeedbackType, HapticFeedbackCompat.longPressCode) -> {
                view.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            }

            HapticFeedbackCompat.matches(hapticFeedbackType, HapticFeedbackCompat.textHandleMoveCode) -> {
                // Sends the platform constant itself, which equals textHandleMoveCode because
                // codeOf returns its input.
                view.performHapticFeedback(HapticFeedbackConstants.TEXT_HANDLE_MOVE)
            }
        }
    }
}
