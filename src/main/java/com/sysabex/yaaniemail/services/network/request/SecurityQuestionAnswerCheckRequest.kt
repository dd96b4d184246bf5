package com.sysabex.yaaniemail.services.network.request

import com.google.gson.annotations.SerializedName

/**
 * JSON body where answer and code default to empty strings, while captcha ID and captcha answer
 * default to null and may be omitted.
 */
data class SecurityQuestionAnswerCheckRequest(
    @SerializedName("answer")
    val answer: String = "",
    @SerializedName("code")
    val code: String = "",
    @SerializedName("captcha_id")
    val captchaId: String? = null,
    @SerializedName("captcha_answer")
    val captchaAnswer: String? = null
)
