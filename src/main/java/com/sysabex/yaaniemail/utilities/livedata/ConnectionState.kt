/*
 * A two-valued network state, kept intact by @Keep.
 */
package com.sysabex.yaaniemail.utilities.livedata

import androidx.annotation.Keep

@Keep
enum class ConnectionState {
    Available,
    Unavailable
}
