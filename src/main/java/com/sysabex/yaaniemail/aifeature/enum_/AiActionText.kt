/*
 * Maps each of the twelve AiAction values to one of four string ids and resolves it with the
 * caller's getString, so no Context is kept here.
 */
package com.sysabex.yaaniemail.aifeature.enum_

import com.sysabex.yaaniemail.R

/** The label shown above an answer: the name of the action that produced it. */
object AiActionText {
    fun textFor(action: AiAction, getString: (Int) -> String): String =
        getString(
            when (action) {
                AiAction.SUMMARIZE_MAIL, AiAction.EXTEND_SUMMARY, AiAction.SHORTIFY_SUMMARY, AiAction.REPHRASER_SUMMARY -> R.string.summarize
                AiAction.TRANSLATE -> R.string.translate
                AiAction.SECURITY_SCAN, AiAction.FRAUD_DETAIL -> R.string.fraud_anal_z
                // The when is exhaustive, so a new AiAction fails compilation until it is placed
                // here; EXTEND_ANSWER, for example, yields R.string.reply.
                AiAction.CHAT, AiAction.FRAUD_DETAIL_QUESTION, AiAction.EXTEND_ANSWER, AiAction.SHORTIFY_ANSWER,
                AiAction.REPHRASER_ANSWER -> R.string.reply
            }
        )

    fun resolve(action: AiAction, getString: (Int) -> String): String = textFor(action, getString)
}
