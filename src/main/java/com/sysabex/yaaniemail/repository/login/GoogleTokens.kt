/*
 * Holds an OAuth access token and an optional refresh token.
 */
package com.sysabex.yaaniemail.repository.login

data class GoogleTokens(val accessToken: String, val refreshToken: String?)
