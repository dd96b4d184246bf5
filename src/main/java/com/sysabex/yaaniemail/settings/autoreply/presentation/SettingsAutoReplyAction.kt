/*
 * Lists every user intent that the auto-reply settings screen can send. The view model's onAction
 * switches over these intents exhaustively. Date and time intents sit in a nested interface so
 * they can all be routed to one handler.
 */
package com.sysabex.yaaniemail.settings.autoreply.presentation

sealed interface SettingsAutoReplyAction {
    object ToggleScheduleFlag : SettingsAutoReplyAction
    object ToggleEnabled : SettingsAutoReplyAction
    data class OnAutoReplyText(val text: String) : SettingsAutoReplyAction
    object ShowOutsideTextEditor : SettingsAutoReplyAction
    object HideOutsideTextEditor : SettingsAutoReplyAction
    data class OnOutsideText(val text: String) : SettingsAutoReplyAction
    object SaveAutoReply : SettingsAutoReplyAction
    object ToggleOutsideEnabled : SettingsAutoReplyAction
    object ToggleScheduleAllDay : SettingsAutoReplyAction

    /**
     * Click actions only ask for a picker to open. Submit actions carry the picked values and
     * change the edited period.
     */
    sealed interface DateTimeAction : SettingsAutoReplyAction {
        object StartDateClick : DateTimeAction
        object EndDateClick : DateTimeAction
        data class EndDateSubmit(val year: Int, val month: Int, val dayOfMonth: Int) : DateTimeAction
        data class StartDateSubmit(val year: Int, val month: Int, val dayOfMonth: Int) : DateTimeAction
        data class EndTimeSubmit(val hourOfDay: Int, val minute: Int) : DateTimeAction
        data class StartTimeSubmit(val hourOfDay: Int, val minute: Int) : DateTimeAction
        object EndTimeClick : DateTimeAction
        object StartTimeClick : DateTimeAction
    }
}
