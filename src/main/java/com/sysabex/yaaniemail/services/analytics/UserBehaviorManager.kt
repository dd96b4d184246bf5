package com.sysabex.yaaniemail.services.analytics

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.sysabex.yaaniemail.repository.config.AppConfigRepository
import com.sysabex.yaaniemail.ui.theme.Theme
import com.sysabex.yaaniemail.utilities.AppInfoUtil
import io.reactivex.Single
import kotlinx.coroutines.rx2.rxSingle
import timber.log.Timber

class UserBehaviorManager(
    private val context: Context,
    private val internalEventStorage: InternalEventStorage,
    private val analyticsLogger: AnalyticsLogger,
    private val appConfigs: AppConfigRepository,
    private val sharedPref: SharedPreferences
) {

    /*
    contactPermissionAskAgain: Boolean
        Description: Shows whether the user should be asked again for the contact permission. Default value is true

    lastSnackbarDisplayTime: Long
        Description: Shows timestamp at which the snackbar was shown. 0 if snackbar never displayed.

    theme: Theme
        Default Value: Theme.LIGHT

    isJustLogged: Boolean
        Default Value: false

    isNotificationRequested: Boolean
        Description: Shows if notification permission was already requested
        Default Value: false

    shouldDisplayInAppRating: Single<Boolean>
        Conditions:
            1 - Google Play Services should be available
            2 - User should have sent mail (with/without attachment) at least as many times as the configured threshold
            3 - User should not have seen the rating popup before
     */

    companion object {
        /**
         * These strings are the stored preference keys; renaming any of them makes previously
         * saved values unreadable and the defaults apply again.
         */
        private const val CONTACT_PERMISSION_ASK_AGAIN = "contactPermissionAskAgain"
        private const val CONTACT_PERMISSION_SNACKBAR = "lastContactPermissionSnackbarDisplayTime"
        private const val THEME_CHOICE = "themeChoise"
        private const val IS_JUST_LOGGED = "isJustLogged"
        private const val IS_NOTIFICATION_PERMISSION_REQUESTED = "notificationRequest"
        private const val IS_IN_APP_RATING_POPUP_DISPLAYED_BEFORE = "isInAppRatingPopupDisplayedBefore"
        /**
         * Equals 3 × 24 × 60 × 60 × 1000 ms; the snackbar may reappear only after this interval
         * has fully passed.
         */
        private const val THREE_DAYS_IN_MILLIS = 259_200_000L
    }

    private suspend fun countEvent(event: AnalyticsEvent): Int {
        return internalEventStorage.getEventCount(event.name)
    }

    /**
     * Defaults to true, so the user is asked again until setContactPermissionAskAgain(false) is
     * stored.
     */
    private val contactPermissionAskAgain: Boolean
        get() = sharedPref.getBoolean(CONTACT_PERMISSION_ASK_AGAIN, true)

    /**
     * Zero means the snackbar has never been shown.
     */
    private var lastSnackbarDisplayTime: Long
        get() = sharedPref.getLong(CONTACT_PERMISSION_SNACKBAR, 0)
        set(value) { sharedPref.edit { putLong(CONTACT_PERMISSION_SNACKBAR, value) } }

    var themeChoice: String?
        get() = sharedPref.getString(THEME_CHOICE, null)
        private set(value) { sharedPref.edit { putString(THEME_CHOICE, value) } }

    /**
     * With no stored choice the theme falls back to LIGHT.
     */
    val theme: Theme
        get() = Theme.fromValue(themeChoice ?: Theme.LIGHT.theme)

    var isJustLogged: Boolean
        get() = sharedPref.getBoolean(IS_JUST_LOGGED, false)
        set(value) { sharedPref.edit { putBoolean(IS_JUST_LOGGED, value) } }

    val isNotificationRequested: Boolean
        get() = sharedPref.getBoolean(IS_NOTIFICATION_PERMISSION_REQUESTED, false)

    /** Shows that if Google is available in device */
    private val isGoogleServicesAvailable: Boolean
        get() = AppInfoUtil.isGooglePlayServicesAvailable(context)

    /**
     * Returns true when the snackbar should be shown, and records nothing; call
     * updateContactPermissionSnackbarTime after actually showing it.
     */
    fun shouldDisplayContactPermissionSnackbar(): Boolean {
        val lastDisplayTime = lastSnackbarDisplayTime

        Timber.d("Last display time is $lastDisplayTime")
        Timber.d("isContactPermissionGranted $contactPermissionAskAgain")

        // The first display ignores contactPermissionAskAgain; only later displays require it.
        return if (lastDisplayTime == 0L) {
            true
        } else {
            // Example: last shown at 1,000,000 ms, so it is allowed again only once the current
            // time exceeds 260,200,000 ms.
            lastDisplayTime + THREE_DAYS_IN_MILLIS < System.currentTimeMillis() && contactPermissionAskAgain
        }
    }

    /**
     * A new Single is built on every read, and each subscription re-counts the stored events.
     */
    val shouldDisplayInAppRating: Single<Boolean>
        get() {
            return rxSingle {
                // Plain sends and sends with attachments count together toward the threshold.
                val sentMailCount = countEvent(AnalyticsEvent.MAIL_SENT) +
                        countEvent(AnalyticsEvent.MAIL_SENT_WITH_ATTACHMENT)

                val isGoogleServicesAvailable = isGoogleServicesAvailable
                val isRatingDisplayedBefore =
                    sharedPref.getBoolean(IS_IN_APP_RATING_POPUP_DISPLAYED_BEFORE, false)
                // The threshold comparison is inclusive: a count equal to the configured value
                // passes.
                val isSurpassesThreshold = sentMailCount >= appConfigs.inAppRatingSendMailThreshold

                Timber.d(
                    "shouldDisplayInAppRating: isGoogleServicesAvailable: $isGoogleServicesAvailable, " +
                            "isRatingDisplayedBefore $isRatingDisplayedBefore, " +
                            "isSurpassesThreshold $isSurpassesThreshold"
                )

                // All three conditions must hold, so marking the popup as displayed disables it
                // permanently.
                isGoogleServicesAvailable && !isRatingDisplayedBefore && isSurpassesThreshold
            }
        }

    fun markNotificationRequested() {
        sharedPref.edit { putBoolean(IS_NOTIFICATION_PERMISSION_REQUESTED, true) }
    }

    fun setTheme(choice: Theme) {
        themeChoice = choice.theme
    }

    /** Stores the current time as the last contact permission snackbar display time */
    fun updateContactPermissionSnackbarTime() {
        lastSnackbarDisplayTime = System.currentTimeMillis()
    }

    fun setContactPermissionAskAgain(value: Boolean) {
        sharedPref.edit { putBoolean(CONTACT_PERMISSION_ASK_AGAIN, value) }
    }

    fun forceSetThemeChoice(value: String?) {
        themeChoice = value
    }

    fun forceSetJustLogged(value: Boolean) {
        isJustLogged = value
    }

    /**
     * Stores the flag before logging, so the popup stays suppressed even if logging fails.
     */
    fun markInAppRatingDisplayed() {
        sharedPref.edit { putBoolean(IS_IN_APP_RATING_POPUP_DISPLAYED_BEFORE, true) }
        analyticsLogger.logEvent(AnalyticsEvent.SHOW_IN_APP_RATING)
    }
}
