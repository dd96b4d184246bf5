/*
 * Lists the AI actions that are reported as analytics events, each with a display text and a short
 * key. createObsalioEvent builds a one-off ObsalioEvent whose fields are all null except the one
 * named after this constant, which holds its text. Every event returns the same event code, so the
 * set field is what tells the actions apart.
 */
package com.sysabex.yaaniemail.services.analytics

import androidx.annotation.Keep
import com.obsalio.ObsalioEvent

@Keep
enum class AiTransactionType(val text: String, val codingKey: String) {
    REPLY("reply", "ee"),
    TRANSLATE("translate", "ef"),
    SCAN("scan", "eg"),
    ASK("ask", "eh"),
    SHORTEN_TEXT("shortenText", "ei"),
    EXTEND_TEXT("extendText", "ej"),
    REGENERATE_TEXT("regenerateText", "ek"),
    LIKE("like", "em"),
    DISLIKE("dislike", "en"),
    AI_BUTTON_CLICKED("aiButtonClicked", "ea"),
    SUMMARIZE("summarize", "eb");

    fun createObsalioEvent(): ObsalioEvent {
        return object : ObsalioEvent() {
            /**
             * Only the field matching this constant gets a value; for example, SHORTEN_TEXT sets
             * shortenText to "shortenText" and leaves the rest null.
             */
            var reply: String? = null
            var translate: String? = null
            var scan: String? = null
            var ask: String? = null
            var shortenText: String? = null
            var extendText: String? = null
            var regenerateText: String? = null
            var like: String? = null
            var dislike: String? = null
            var aiButtonClicked: String? = null
            var summarize: String? = null

            init {
                // Each new constant needs its own field above and its own branch here.
                when (this@AiTransactionType) {
                    REPLY -> reply = this@AiTransactionType.text
                    TRANSLATE -> translate = this@AiTransactionType.text
                    SCAN -> scan = this@AiTransactionType.text
                    ASK -> ask = this@AiTransactionType.text
                    SHORTEN_TEXT -> shortenText = this@AiTransactionType.text
                    EXTEND_TEXT -> extendText = this@AiTransactionType.text
                    REGENERATE_TEXT -> regenerateText = this@AiTransactionType.text
                    LIKE -> like = this@AiTransactionType.text
                    DISLIKE -> dislike = this@AiTransactionType.text
                    AI_BUTTON_CLICKED -> aiButtonClicked = this@AiTransactionType.text
                    SUMMARIZE -> summarize = this@AiTransactionType.text
                }
            }

            override fun eventCode(): String {
                return OBSALIO_KEY
            }
        }
    }

    companion object {
        const val OBSALIO_KEY = "rmuwv"
    }
}
