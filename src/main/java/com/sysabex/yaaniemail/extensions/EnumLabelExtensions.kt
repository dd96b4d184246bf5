/*
 * Maps enum and sealed-type values to user-visible string or drawable resources. Label functions
 * resolve the string through the given Context. The ...StringId functions return a resource id and
 * throw IllegalArgumentException for states that have no message. Most functions use an exhaustive
 * when, so a new constant will not compile until it is mapped. usernameValidationErrorStringId
 * instead has an else branch that fails at runtime.
 */
package com.sysabex.yaaniemail.extensions

import android.content.Context
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import app.result.PushRegistrationState
import app.result.UsernameValidationResult
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.enums.MailFolder
import com.sysabex.yaaniemail.data.enums.ReminderSetting
import com.sysabex.yaaniemail.data.results.CreateAccountResult
import com.sysabex.yaaniemail.data.types.AppointmentRecurrenceType
import com.sysabex.yaaniemail.data.types.AppointmentShowAsType
import com.sysabex.yaaniemail.data.types.AppointmentVisibilityType

fun AppointmentRecurrenceType.recurrenceLabel(context: Context): String {
    // This when is exhaustive over the enum, so adding a constant fails to compile until it has a
    // label.
    return context.getString(
        when (this) {
            AppointmentRecurrenceType.NEVER -> R.string.recurring_never
            AppointmentRecurrenceType.DAILY -> R.string.recurring_daily
            AppointmentRecurrenceType.WEEKLY -> R.string.recurring_weekly
            AppointmentRecurrenceType.MONTHLY -> R.string.recurring_monthly
            AppointmentRecurrenceType.YEARLY -> R.string.recurring_yearly
            AppointmentRecurrenceType.CUSTOM -> R.string.recurring_custom
        }
    )
}

fun AppointmentShowAsType.showAsLabel(context: Context): String {
    return context.getString(
        when (this) {
            AppointmentShowAsType.FREE -> R.string.show_as_free
            AppointmentShowAsType.BUSY -> R.string.show_as_busy
            AppointmentShowAsType.TENTATIVE -> R.string.show_as_tentative
            AppointmentShowAsType.OUT_OF_OFFICE -> R.string.show_as_out_of_office
        }
    )
}

fun AppointmentVisibilityType.visibilityLabel(context: Context): String {
    return context.getString(
        when (this) {
            AppointmentVisibilityType.PUBLIC -> R.string.visibility_public
            AppointmentVisibilityType.PRIVATE -> R.string.visibility_private
        }
    )
}

/**
 * Success has no message and throws IllegalArgumentException, so callers must rule it out first.
 */
@StringRes
fun CreateAccountResult.createAccountErrorStringId(): Int {
    return when (this) {
        is CreateAccountResult.Unknown -> R.string.error_create_account_unknown
        is CreateAccountResult.Failure -> R.string.error_create_account_failure
        is CreateAccountResult.Error -> R.string.error_create_account_error
        is CreateAccountResult.Loading -> R.string.error_create_account_loading
        is CreateAccountResult.Success -> throw IllegalArgumentException("there is no error message for Success")
    }
}

/**
 * Loading throws IllegalArgumentException. Every other state maps to a push-token string.
 */
@StringRes
fun PushRegistrationState.pushRegistrationErrorStringId(): Int {
    return when (this) {
        is PushRegistrationState.Loading -> throw IllegalArgumentException("there is no error message for Success")
        is PushRegistrationState.Empty -> R.string.push_token_not_ready
        is PushRegistrationState.Failure -> R.string.push_token_failure
        is PushRegistrationState.Idle -> R.string.push_token_idle
    }
}

@StringRes
fun UsernameValidationResult.usernameValidationErrorStringId(): Int {
    // Subtypes not listed reach the else branch and throw. A new subtype therefore compiles but
    // fails here at runtime.
    return when (this) {
        is UsernameValidationResult.ErrorInvalidUsername -> R.string.error_invalid_username
        is UsernameValidationResult.ErrorShortUsername -> R.string.short_username
        is UsernameValidationResult.UsernameAvailable -> R.string.username_available
        is UsernameValidationResult.UsernameTaken -> R.string.username_taken
        is UsernameValidationResult.UsernameIdle -> R.string.username_idle
        is UsernameValidationResult.UsernameChecking -> R.string.username_checking
        else -> {
            throw IllegalArgumentException("there is no error message")
        }
    }
}

/**
 * Returns a nullable Drawable from ContextCompat, unlike getDrawableOrThrow.
 */
fun MailFolder.folderIcon(context: Context) = ContextCompat.getDrawable(
    context,
    when (this) {
        MailFolder.INBOX -> R.drawable.ic_folder_inbox
        MailFolder.OUTBOX -> R.drawable.ic_folder_outbox
        MailFolder.DRAFTS -> R.drawable.ic_folder_drafts
        MailFolder.SPAM -> R.drawable.ic_folder_spam
        MailFolder.SENT -> R.drawable.ic_folder_sent
        MailFolder.TRASH -> R.drawable.ic_folder_trash
    }
)

fun MailFolder.folderLabel(context: Context): String {
    return context.getString(
        when (this) {
            MailFolder.INBOX -> R.string.drawer_menu_inbox
            MailFolder.OUTBOX -> R.string.drawer_menu_outbox
            MailFolder.DRAFTS -> R.string.drawer_menu_drafts
            MailFolder.SPAM -> R.string.drawer_menu_spam
            MailFolder.SENT -> R.string.drawer_menu_sent
            MailFolder.TRASH -> R.string.drawer_menu_trash
        }
    )
}

/**
 * The receiver is nullable. The check `is ReminderSetting.Never?` also matches null, so a missing
 * setting gets the same label as Never.
 */
fun ReminderSetting?.reminderLabel(context: Context): String {
    return context.getString(
        when (this) {
            is ReminderSetting.Never?-> R.string.alert_option_never
            is ReminderSetting.AtStart -> R.string.alert_option_0
            is ReminderSetting.FiveMinutesBefore -> R.string.alert_option_5
            is ReminderSetting.FifteenMinutesBefore -> R.string.alert_option_15
            is ReminderSetting.ThirtyMinutesBefore -> R.string.alert_option_30
            is ReminderSetting.OneHourBefore -> R.string.alert_option_60
            is ReminderSetting.TenMinutesBefore -> R.string.alert_option_10
            is ReminderSetting.TwoDayBefore -> R.string.alert_option_2880
            is ReminderSetting.OneDayBefore -> R.string.alert_option_1440
            is ReminderSetting.WeekBefore -> R.string.alert_option_10080
            is ReminderSetting.Custom -> R.string.alert_option_custom
            is ReminderSetting.TwoHourBefore -> R.string.alert_option_120
        }
    )
}
