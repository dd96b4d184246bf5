/*
 * Three password states, with no behaviour or data attached.
 */
package com.sysabex.yaaniemail.login.enums

enum class PasswordState  {
    ERROR,
    VALID,
    DEFAULT
}
