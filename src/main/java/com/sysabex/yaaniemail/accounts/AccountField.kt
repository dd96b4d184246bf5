/*
 * Names the per-account values that AccountManager saves and reads through AccountStorage's
 * setAccountField and getAccountField, each paired with a fixed string key.
 */
package com.sysabex.yaaniemail.accounts

enum class AccountField(val stringKey: String) {
    API_ENDPOINT("baseUrl"),
    WEB_SOCKET_API_ENDPOINT("webSocketBaseUrl"),
    ADDED_AT("accountAddedAt"),
    LAST_SELECTION_TIME("lastSelectionTime"),
    LAST_TOKEN_REFRESH_TIME("lastTokenRefreshTime"),
    SIGNATURE("accountSignatureKey"),
    MSISDN("accountMsisdn"),
    NAME("accountName"),
    IS_MIGRATED_FROM_SHARED_PREF("migratedFromSharedPref"),
    LAST_PROFILE_PICTURE_UPDATE_TIME("lastProfilePictureUpdateTime"),
    QUOTA("quota"),
    PUSH_NOTIFICATION_ID("pushNotificationId"),
    ACCOUNT_TYPE("accountType"),
    TRANSPORT_URL("transportUrl"),
    STORE_URL("storeUrl"),
    /**
     * Holds the Gson JSON of an ImapPropertiesConfiguration; getImapConfiguration returns null
     * when this value is blank or malformed.
     */
    IMAP_CONFIGURATION("imapConfiguration"),
    /**
     * getRefreshToken reads this field only when the platform auth-token lookup throws.
     */
    REFRESH_TOKEN("refreshToken"),
    DEVICE_ID("deviceId"),
    CONFIG("accountConfig"),
    AUTO_REPLY("autoReply"),
    PIN_LOCK_REQUIRED("pinLockRequired"),
    SSO_DEVICE_ID("ssoDeviceId"),
    MEMBERSHIP("membershipState"),
}
