package com.sysabex.yaaniemail.mails.maillist.model

/**
 * Declaration order is the order of the options; TIME_DESC comes first.
 */
enum class SortOption {
    TIME_DESC, // Newest first
    SIZE_DESC // Largest first
}
