package com.sysabex.yaaniemail.data.responses

import p6.c_2

/**
 * Server configuration keyed by the names in each annotation. Every value arrives as a nullable
 * string, so callers must parse numbers and flags themselves and choose a fallback when a key is
 * absent or unparsable; a missing key leaves the field null rather than failing.
 */
data class ServerConfigResponse(
    @c_2("ANDROID_MIN_REQUIRED_VERSION_CODE")
val androidMinimumRequiredVersionCode: String? = null,
    @c_2("ANDROID_RECOMMENDED_VERSION_CODE")
val androidRecommendedVersionCode: String? = null,
    @c_2("CONVERSATION_DEFAULT_ITEM_FETCH_LIMIT")
val conversationItemFetchLimit: String? = null,
    @c_2("EMAIL_ATTACHMENT_PER_SIZE")
val emailAttachmentPerItemSize: String? = null,
    @c_2("EMAIL_ATTACHMENT_TOTAL_SIZE")
val emailAttachmentTotalSize: String? = null,
    @c_2("IS_GLOBAL_CAPTCHA_ENABLED")
val isGlobalCaptchaEnabled: String? = null,
    @c_2("MIN_USERNAME_LENGTH")
val minimumUsernameCharLenght: String? = null,
    @c_2("PASSWORD_MAX_CHAR_LIMIT")
val passwordMaxCharLimit: String? = null,
    @c_2("PASSWORD_MIN_CHAR_LIMIT")
val passwordMinCharLimit: String? = null,
    @c_2("SEND_FEEDBACK_TO_ADDRESS")
val sendFeedbackAddress: String? = null,
    @c_2("EMAIL_ATTACHMENT_ITEM_LIMIT")
val emailAttachmentItem: String? = null,
    @c_2("IS_CORPORATE_LOGIN_ENABLED")
val isCorporateLoginEnabled: String? = null,
    @c_2("ANDROID_SIMULTANEOUSLY_USABLE_ACCOUNT_LIMIT")
val androidSimultaneouslyUsableAccountLimit: String? = null,
    @c_2("CAN_REGISTER_WITHOUT_PHONE_NUMBER")
val canRegisterWithoutPhoneNumber: String? = null,
    @c_2("ANDROID_CALENDAR_VIEW_ENABLED")
val androidCalendarViewEnabled: String? = null,
    @c_2("ANDROID_IN_APP_RATING_SEND_MAIL_THRESHOLD")
val androidInAppRatingSendMailThreshold: String? = null,
    @c_2("ANDROID_ALARM_REMINDER_DAY_LIMIT")
val androidAlarmReminderDayLimit: String? = null,
    @c_2("MSISDN_MANDATORY_IS_ENABLED")
val msisdnIsMandatory: String? = null,
    @c_2("VERIFICATION_CODE_CAPTCHA_IS_ENABLED")
val verificationCaptchaIsEnabled: String? = null,
)
