/*
 * Maps internal and external push log kinds to their string codes.
 */
package com.sysabex.yaaniemail.contactusapi

enum class PushLogType(val value: String) {
    INTERNAL("0"),
    EXTERNAL("1")
}
