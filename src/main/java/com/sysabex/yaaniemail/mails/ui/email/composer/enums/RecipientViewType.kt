/*
 * Lists the recipient fields, and All exposes every entry in declaration order.
 */
package com.sysabex.yaaniemail.mails.ui.email.composer.enums

import kotlinx.serialization.Serializable

@Serializable
enum class RecipientViewType {
    To, Cc, Bcc;

    companion object {
        val All: List<RecipientViewType> = entries
    }
}
