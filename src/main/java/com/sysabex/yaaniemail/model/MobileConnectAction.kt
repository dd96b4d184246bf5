/*
 * Pairs each action with a lowercase type string and an integer assurance level.
 */
package com.sysabex.yaaniemail.model

import androidx.annotation.Keep

@Keep
enum class MobileConnectAction(
    val type: String,
    val levelOffAssurance: Int
) {
    LOGIN("login", 3),
    SIGNUP("signup", 2),
    NUMBERCHANGE("numberchange", 2)
}
