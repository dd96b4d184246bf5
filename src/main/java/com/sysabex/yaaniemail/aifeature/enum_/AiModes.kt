/*
 * Enumerates the four modes the AI feature code can be in.
 */
package com.sysabex.yaaniemail.aifeature.enum_

enum class AiModes {
    MENU,
    RESPONSE,
    LANGUAGE_PICKER,
    FRAUD_RESULT
}
