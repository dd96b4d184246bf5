package com.sysabex.yaaniemail.aifeature.enum_

/** One-off things the AI assistant screen reacts to. */
sealed class AiUiEvent {
    data class ReturnToMenu(val animate: Boolean) : AiUiEvent()

    object Dismiss : AiUiEvent()

    object ShowLanguagePicker : AiUiEvent()

    object Send : AiUiEvent()

    data class LanguageSelected(val language: String, val flag: Boolean) : AiUiEvent()

    object MailDeleted : AiUiEvent()

    object SenderBlocked : AiUiEvent()

    /** The security scan's risk, in percent. */
    data class FraudScore(val percent: Double) : AiUiEvent()

    data class Error(val kind: AiErrorKind) : AiUiEvent()

    data class LimitExceeded(val messageRes: Int) : AiUiEvent()
}
