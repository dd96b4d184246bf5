/*
 * Turns an Int feedback type into a haptic effect.
 */
package haptics

interface HapticPerformer {
    fun performFeedback(hapticFeedbackType: Int)
}
