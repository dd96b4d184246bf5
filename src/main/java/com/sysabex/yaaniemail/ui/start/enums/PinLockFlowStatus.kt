/*
 * Enum of four constant states for the PIN lock flow, with no data or behavior.
 */
package com.sysabex.yaaniemail.ui.start.enums

enum class PinLockFlowStatus {
    ADMIN_PERMISSION_REQUIRED, SET_PIN_LOCK_INFO_UI, PASSWORD_IS_COMPLEX, PASSWORD_IS_NOT_COMPLEX
}
