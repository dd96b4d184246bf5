/*
 * Maps the JSON settings object returned by the server onto Kotlin properties through Gson, using
 * the key named in each annotation. All text settings are nullable strings, so a missing or null
 * key comes through as null. The two validation and security flags are plain Int values and expect
 * JSON numbers. The only logic is a conversion that pairs the secondary email with its validation
 * flag for the domain layer.
 */
package com.sysabex.yaaniemail.services.network.response

import com.google.gson.annotations.SerializedName
import com.sysabex.yaaniemail.domain.settings.model.OtherEmailInfo

data class SettingsResponse(
    @SerializedName("auto_release") val autoRelease: String?,
    @SerializedName("bulkmail") val bulkMail: String?,
    @SerializedName("digest") val digest: String?,
    @SerializedName("digesttime") val digestTime: String?,
    @SerializedName("frequency") val frequency: String?,
    @SerializedName("mfa") val mfa: String?,
    @SerializedName("mobile") val mobile: String?,
    @SerializedName("name") val name: String?,
    @SerializedName("other_email") val otherEmail: String?,
    @SerializedName("other_email_validated") val otherEmailValidated: Int,
    @SerializedName("portal") val portal: String?,
    @SerializedName("timezone") val timezone: String?,
    @SerializedName("vacation") val vacation: String?,
    @SerializedName("vacation_end") val vacationEnd: String?,
    @SerializedName("vacation_start") val vacationStart: String?,
    @SerializedName("workdaysonly") val workDaysOnly: String?,
    @SerializedName("signature") val signature: String?,
    @SerializedName("image") val image: String?,
    @SerializedName("question_1") val question1: String?,
    @SerializedName("birth_date") val birthDate: String?,
    @SerializedName("tfa_security") val twoFactorEnabled: Int
) {
    /**
     * Arguments are passed by position, so their order must match the OtherEmailInfo constructor.
     */
    fun toOtherEmailInfo(): OtherEmailInfo = OtherEmailInfo(
        otherEmail,
        otherEmailValidated
    )
}
