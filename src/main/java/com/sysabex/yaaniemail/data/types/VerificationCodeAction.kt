/*
 * Two verification code actions, each carrying a lower-case string name.
 */
package com.sysabex.yaaniemail.data.types

enum class VerificationCodeAction(val actionName: String) {
    CREATE("create"),
    LOST_PASSWORD("lost_password")
}
