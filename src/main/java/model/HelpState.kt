package model

/** The help page as the settings help screen shows it. */
sealed class HelpState {
    data class Loaded(val content: HelpContent) : HelpState()
    object NoConnection : HelpState()
    object Failure : HelpState()
}

/** The help document: an HTML page. */
data class HelpContent(val html: String)
