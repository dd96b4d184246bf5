/*
 * Pairs each kind of diff item with the string held in restRequestValue.
 */
package com.sysabex.yaaniemail.network.requestoptions

import androidx.annotation.Keep

@Keep
enum class DiffItemSource(val restRequestValue: String) {

    CONVERSATIONS("conversation"),
    MESSAGES("message"),
    FOLDERS("folders"),
    CONTACTS("contacts");

    companion object {}
}
