package com.sysabex.yaaniemail.services.analytics.models

/**
 * The type value is the number sent to Obsalio, not the ordinal.
 */
enum class ObsalioAccountType(val type: Int) {
    CONSUMER(1),
    BUSINESS(2)
}
