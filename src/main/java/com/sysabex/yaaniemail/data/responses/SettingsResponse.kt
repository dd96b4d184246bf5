/*
 * Carries the account settings payload as a Gson-mapped data class. Each property is bound to its
 * wire key through @field:SerializedName, so the Kotlin name can differ from the JSON name.
 * Callers read the public values directly. The recovery email pair is exposed only as one
 * SettingsRecoveryOptionsModel built by otherEmailInfo. Flags and auto-reply times arrive as Int,
 * so any conversion to Boolean or to a date is left to the reader.
 */
package com.sysabex.yaaniemail.data.responses

import com.sysabex.yaaniemail.data.models.SettingsRecoveryOptionsModel
import com.google.gson.annotations.SerializedName

/**
 * Private constructor properties are still filled from JSON but cannot be read outside the class.
 * birthDate is the only property with no default, so Kotlin callers must always pass it. signature
 * is the only other nullable property.
 */
data class SettingsResponse(@field:SerializedName("auto_release") private val autoRelease: String = "",
                       @field:SerializedName("bulkmail") private val bulkMail: String = "",
                       @field:SerializedName("digest") private val digest: String = "",
                       @field:SerializedName("digesttime") private val digestTime: String = "",
                       @field:SerializedName("frequency") private val frequency: String = "",
                       @field:SerializedName("mfa") private val mfa: String = "",
                       @field:SerializedName("mobile") val mobile: String = "",
                       @field:SerializedName("name") val name: String = "",
                       @field:SerializedName("other_email") private val otherEmail: String = "",
                       @field:SerializedName("other_email_validated") private val otherEmailValidated: Int = 0,
                       @field:SerializedName("portal") private val portal: String = "",
                       @field:SerializedName("timezone") val timezone: String = "",
                       @field:SerializedName("vacation") private val vacation: String = "",

                       @field:SerializedName("vacation_enable") val isAutoReplyEnabled: Int = 0,
                       @field:SerializedName("between_dates_enable") val isAutoReplyBetween: Int = 0,
                       @field:SerializedName("vacation_message") val autoReplyMessage: String = "",
                       @field:SerializedName("vacation_start") val autoReplyStart: Int = 0,
                       @field:SerializedName("vacation_end") val autoReplyEnd: Int = 0,
                       @field:SerializedName("restrict_to_domain") val isOutsideEnabled: Int = 0,
                       @field:SerializedName("other_vacation_message_enable") val isOutsideMessageDifferent: Int = 0,
                       @field:SerializedName("other_vacation_message") val outsideMessage: String = "",

                       @field:SerializedName("workdaysonly") private val workDaysOnly: String = "",
                       @field:SerializedName("signature") private val signature: String? = "",
                       @field:SerializedName("image") val image: String = "",
                       @field:SerializedName("question_1") private val question1: String = "",
                       @field:SerializedName("birth_date") val birthDate: String?,
                       @field:SerializedName("tfa_security") val tfaSecurity: Int = 0,
                       @field:SerializedName("enable_name_modification") val enableNameModification: Int = 0,
                       @field:SerializedName("enable_photo_modification") val enablePhotoModification: Int = 0,
                       @field:SerializedName("notification_type") val notificationType: Int = 0) {

    // A fresh model is built on every access from otherEmail and otherEmailValidated, so it always
    // reflects those two fields and never caches. When the defaults were used, the result is an
    // empty address paired with 0.
    val otherEmailInfo: SettingsRecoveryOptionsModel
        get() = SettingsRecoveryOptionsModel(otherEmail, otherEmailValidated)

}
