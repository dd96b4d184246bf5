package com.sysabex.yaaniemail.repository.login

/**
 * The access and refresh token that Google's token endpoint gives for a Gmail account's server
 * auth code (see ImapLoginRepository.obtainGoogleTokens).
 */
data class TokenPair(
    val accessToken: String,
    val refreshToken: String,
)
