/*
 * Derives ids and flags from a nullable AccountState. Null and Absent give an empty id and false
 * flags, and only Yaani accounts can be business, SSO or Sysabex.
 */
package com.sysabex.yaaniemail.accounts

fun AccountState?.accountId() = this?.androidAccount?.name.orEmpty()

fun AccountState.hasLoggedInUser() = accountId().isNotEmpty()

fun AccountState?.isBusiness() = (this as? AccountState.YaaniAccount)?.isBusiness ?: false

fun AccountState?.isYaani() = this is AccountState.YaaniAccount

fun AccountState?.isExists() = this != null

fun AccountState?.isSso() = (this as? AccountState.YaaniAccount)?.isSso ?: false

fun AccountState?.isSysabex(): Boolean {
    if (isYaani().not()) return false
    val atSubStrings = accountId().split("@")
    return if (atSubStrings.size >= 2) {
        atSubStrings[1].endsWith("operator.example", ignoreCase = true)
    } else {
        false
    }
}
