package com.sysabex.yaaniemail.data.responses

import androidx.annotation.Keep

/**
 *
 * Error response class
 */
@Keep
data class ChangeExpiredPasswordErrorRestResponse(
    val message: String,
    val status: String
)
