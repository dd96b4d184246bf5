/*
 * Supported account kinds, each carrying a string identifier.
 */
package com.sysabex.yaaniemail.data.types

enum class AccountType(
    val id: String
) {
    YAANI("1"), JAKARTA("2")
}
