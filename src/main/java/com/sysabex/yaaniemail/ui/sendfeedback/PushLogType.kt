/*
 * Maps each push log kind to the string code it carries.
 */
package com.sysabex.yaaniemail.ui.sendfeedback

enum class PushLogType(val value: String) {
    INTERNAL("0"),
    EXTERNAL("1")
}
