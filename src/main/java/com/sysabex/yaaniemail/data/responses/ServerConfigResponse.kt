/*
 * Maps the server's configuration JSON onto a Gson model in which every entry, including version
 * codes, size limits and on/off flags, is held as a nullable String. Callers therefore have to
 * parse each value into a number or boolean themselves and also handle null. A field is null when
 * its key is absent from the response.
 */
package com.sysabex.yaaniemail.data.responses

import com.google.gson.annotations.SerializedName

data class ServerConfigResponse(
    @SerializedName("ANDROID_MIN_REQUIRED_VERSION_CODE")
val androidMinimumRequiredVersionCode: String? = null,
    @SerializedName("ANDROID_RECOMMENDED_VERSION_CODE")
val androidRecommendedVersionCode: String? = null,
    @SerializedName("CONVERSATION_DEFAULT_ITEM_FETCH_LIMIT")
val conversationItemFetchLimit: String? = null,
    @SerializedName("EMAIL_ATTACHMENT_PER_SIZE")
val emailAttachmentPerItemSize: String? = null,
    @SerializedName("EMAIL_ATTACHMENT_TOTAL_SIZE")
val emailAttachmentTotalSize: String? = null,
    @SerializedName("IS_GLOBAL_CAPTCHA_ENABLED")
val isGlobalCaptchaEnabled: String? = null,
    @SerializedName("MIN_USERNAME_LENGTH")
val minimumUsernameCharLenght: String? = null,
    @SerializedName("PASSWORD_MAX_CHAR_LIMIT")
val passwordMaxCharLimit: String? = null,
    @SerializedName("PASSWORD_MIN_CHAR_LIMIT")
val passwordMinCharLimit: String? = null,
    @SerializedName("SEND_FEEDBACK_TO_ADDRESS")
val sendFeedbackAddress: String? = null,
    @SerializedName("EMAIL_ATTACHMENT_ITEM_LIMIT")
val emailAttachmentItem: String? = null,
    @SerializedName("IS_CORPORATE_LOGIN_ENABLED")
val isCorporateLoginEnabled: String? = null,
    @SerializedName("ANDROID_SIMULTANEOUSLY_USABLE_ACCOUNT_LIMIT")
val androidSimultaneouslyUsableAccountLimit: String? = null,
    @SerializedName("CAN_REGISTER_WITHOUT_PHONE_NUMBER")
val canRegisterWithoutPhoneNumber: String? = null,
    @SerializedName("ANDROID_CALENDAR_VIEW_ENABLED")
val androidCalendarViewEnabled: String? = null,
    @SerializedName("ANDROID_IN_APP_RATING_SEND_MAIL_THRESHOLD")
val androidInAppRatingSendMailThreshold: String? = null,
    @SerializedName("ANDROID_ALARM_REMINDER_DAY_LIMIT")
val androidAlarmReminderDayLimit: String? = null,
    @SerializedName("MSISDN_MANDATORY_IS_ENABLED")
val msisdnIsMandatory: String? = null,
    @SerializedName("VERIFICATION_CODE_CAPTCHA_IS_ENABLED")
val verificationCaptchaIsEnabled: String? = null,
)
