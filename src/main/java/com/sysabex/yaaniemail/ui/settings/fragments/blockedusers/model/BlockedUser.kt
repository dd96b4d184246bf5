/*
 * Holds one blocked sender's email, and equality and hashing compare only that address.
 */
package com.sysabex.yaaniemail.ui.settings.fragments.blockedusers.model

import androidx.annotation.Keep

@Keep
data class BlockedUser(
    val email: String
)
