package textprocessing

import org.jsoup.Jsoup
import org.jsoup.nodes.Document

/** What [TextProcessor] removes from a mail body before it is shown or quoted. */
data class TextProcessorSettings(
    val removeScripts: Boolean = true,
    val removeEventHandlers: Boolean = true,
)

/**
 * Prepares a mail's HTML body for display in the app's web views: scripts and inline event
 * handlers (onclick, onload...) are taken out, everything else of the markup stays as it is.
 */
class TextProcessor(private val settings: TextProcessorSettings) {

    fun process(html: String): String {
        if (html.isBlank()) return html
        val document = Jsoup.parse(html)
        document.outputSettings().prettyPrint(false)
        if (settings.removeScripts) document.select("script").remove()
        if (settings.removeEventHandlers) removeEventHandlers(document)
        return document.html()
    }

    private fun removeEventHandlers(document: Document) {
        document.allElements.forEach { element ->
            element.attributes()
                .map { it.key }
                .filter { it.startsWith("on", ignoreCase = true) }
                .forEach { element.removeAttr(it) }
        }
    }
}
