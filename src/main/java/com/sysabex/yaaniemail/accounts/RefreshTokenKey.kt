/*
 * Holds the refresh token key string as one shared constant.
 */
package com.sysabex.yaaniemail.accounts

object RefreshTokenKey {
    val refreshTokenKey = "refreshToken"
}
