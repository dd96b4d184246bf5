/*
 * Lists the app's tracked analytics events. Each event carries up to three per-service codes, and
 * a null code means that service does not receive the event.
 */
package com.sysabex.yaaniemail.services.analytics

import androidx.annotation.Keep

/**
 * Keep preserves constant names under code shrinking. InternalEventStorage counts events under
 * event.name, so renaming a constant makes its counter start again from 0.
 */
@Keep
enum class AnalyticsEvent(
    val obsalioEventCode: String?,
    val adjustEventCode: String?,
    val facebookEventCode: String?
) {
    USER_INFO_CHANGED("huo", null, null),
    MAIL_REPLIED("xdt", null, null),
    PASSWORD_CHANGED("cli", null, null),
    /**
     * Shares its second and third codes with MAIL_SENT, so those services cannot tell the two
     * events apart.
     */
    MAIL_SENT_WITH_ATTACHMENT("xve", "t4zp4e", "send_email"),
    ADD_CONTACT("ljj", null, null),
    DELETE_CONTACT("aur", null, null),
    IndividualLoginwithFastLogin("ljggi", null, "sign_in"),
    MSISDN_CHANGED("hsp", null, null),
    /**
    signup is shared with adjust(pf9a63) and facebook(sign_up)
     */
    SIGNUP("pki", "pf9a63", "sign_up"),
    MAIL_FORWARDED("arf", null, null),
    MAIL_RECEIVED("sis", null, null),
    MAIL_SENT("lpx", "t4zp4e", "send_email"),
    MAIL_DELETED("tpv", null, null),
    IndividualLoginwithEmail("xufwr", "8uyr6x", "sign_in"),
    SHOW_IN_APP_RATING("cwv", null, null),
    CALENDAR_CREATE_EVENT("tnk", null, null),
    CALENDAR_UPDATE_EVENT("lys", null, null),
    CALENDAR_CANCEL_EVENT("fdm", null, null),
    SHOW_FORCE_UPDATE_POPUP("jfi", null, null),
    FORCE_UPDATE_ACCEPT("mnk", null, null),
    MESSAGE_DETAIL_CLOSED("xxr", null, null),
    CALENDAR_TAB_CLICKED("dll", null, null),
    SENDER_BLOCKED("dtr", null, null),
    SPAM_FOLDER_VIEWED("sje", null, null),
    CONTACT_TAB_CLICKED("gbi", null, null),
    OnPremLogin("lwfbv", null, null),
    SsoLogin("nxikb", null, null)

}
