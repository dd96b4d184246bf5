/*
 * Sort options, each pairing a short string value with a string resource id for its label; some
 * values are abbreviated, e.g. RECIPIENT is "rcpt".
 */
package com.sysabex.yaaniemail.services.network.requestoptions

import androidx.annotation.Keep
import androidx.annotation.StringRes

import com.sysabex.yaaniemail.R

@Keep
enum class ListOrderOption(val value: String, @StringRes val stringRes: Int) {
    DATE("date", R.string.sorting_option_date),
    NAME("name", R.string.sorting_option_name),
    RECIPIENT("rcpt", R.string.sorting_option_recipient),
    ATTACHMENT("attach", R.string.sorting_option_attachment),
    FLAG("flag", R.string.sorting_option_flag),
    PRIORITY("priority", R.string.sorting_option_priority),
    SUBJ("subj", R.string.sorting_option_subject);

    companion object {
        /**
         * A getter rather than a stored value, so every access returns DATE.
         */
        val defaultOption: ListOrderOption
            get() = DATE
    }
}
