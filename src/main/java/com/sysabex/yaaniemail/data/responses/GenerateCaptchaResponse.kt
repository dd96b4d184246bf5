/*
 * Holds the fields Gson reads from a captcha-generation reply: an id plus image and voice URLs,
 * each defaulting to an empty string, with value equality over all three.
 */
package com.sysabex.yaaniemail.data.responses

import com.google.gson.annotations.SerializedName

class GenerateCaptchaResponse(
    @SerializedName("captcha_id") val captchaId: String = "",
    @SerializedName("image_url") val imageUrl: String = "",
    @SerializedName("voice_url") val voiceUrl: String = ""
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GenerateCaptchaResponse) return false
        if (captchaId != other.captchaId) return false
        if (imageUrl != other.imageUrl) return false
        return if (voiceUrl != other.voiceUrl) false else true
    }

    /**
     * Combines the three field hashes in declaration order with multiplier 31, so instances equal
     * under equals always give the same hash.
     */
    override fun hashCode(): Int {
        var result = captchaId.hashCode()
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + voiceUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "GenerateCaptchaResponse(captchaId=$captchaId, imageUrl=$imageUrl, voiceUrl=$voiceUrl)"
    }
}
