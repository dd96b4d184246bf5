/*
 * State of a password check: ERROR, VALID, or a neutral DEFAULT.
 */
package com.sysabex.yaaniemail.ui.login.enums

enum class PasswordState {
    ERROR,
    VALID,
    DEFAULT;
}
