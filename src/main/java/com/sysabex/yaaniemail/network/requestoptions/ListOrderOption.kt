/*
 * Lists the sort keys, each carrying a short string value, with DATE as the default.
 */
package com.sysabex.yaaniemail.network.requestoptions

import androidx.annotation.Keep

@Keep
enum class ListOrderOption(val value: String) {
    DATE("date"), NAME("name"), RECIPIENT("rcpt"), ATTACHMENT("attach"),
    FLAG("flag"), PRIORITY("priority"), SUBJ("subj");

    companion object {

        /**
         * Callers that need an order but have none chosen get DATE.
         */
        fun getDefault() = DATE
    }
}
