package com.sysabex.yaaniemail.services.analytics

/**
 * Told when the current account or one of its analytics-relevant preferences (such as the inline
 * images security) changes, so that the user record sent to analytics follows it.
 */
interface AccountChangeListener {
    fun onAccountChanged()

    /** A preference of the current account changed: the same update as an account change. */
    fun onPreferenceChanged() = onAccountChanged()
}
