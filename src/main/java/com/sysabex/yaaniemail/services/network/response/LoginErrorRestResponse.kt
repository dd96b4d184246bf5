/*
 * Holds login failure details read from error JSON; @Keep stops shrinking from renaming the
 * properties, whose names must equal the JSON keys.
 */
package com.sysabex.yaaniemail.services.network.response

import androidx.annotation.Keep

@Keep
data class LoginErrorRestResponse(
    val captcha_id: String,
    val captcha_required_on_next_login: Boolean,
    val image_url: String,
    val invalid_login_attempt: Int,
    val message: String,
    val status: String,
    val voice_url: String,
    val device_id_is_locked: Boolean
)
