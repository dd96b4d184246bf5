/*
 * Diff sources, each tied to a fixed lowercase string, e.g. CONVERSATIONS to "conversation",
 * singular unlike FOLDERS.
 */
package com.sysabex.yaaniemail.services.network.requestoptions

import androidx.annotation.Keep

@Keep
enum class DiffItemSource(val restRequestValue: String) {
    CONVERSATIONS("conversation"),
    MESSAGES("message"),
    FOLDERS("folders"),
    CONTACTS("contacts");

    companion object {}
}
