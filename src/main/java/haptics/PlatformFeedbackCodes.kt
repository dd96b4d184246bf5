/*
 * Caches the two platform haptic constants that HapticFeedbackCompat hands out.
 */
package haptics

import android.view.HapticFeedbackConstants

internal object PlatformFeedbackCodes {
    /**
     * Set once, when this object is first used.
     */
    val longPressCode: Int = HapticFeedbackCompat.codeOf(HapticFeedbackConstants.LONG_PRESS)
    val textHandleMoveCode: Int = HapticFeedbackCompat.codeOf(HapticFeedbackConstants.TEXT_HANDLE_MOVE)
}
