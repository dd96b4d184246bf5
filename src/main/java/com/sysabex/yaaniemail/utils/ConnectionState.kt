/*
 * Two connectivity states; @Keep keeps code shrinking from removing or renaming them.
 */
package com.sysabex.yaaniemail.utils

import androidx.annotation.Keep

@Keep
enum class ConnectionState {
    Available,
    Unavailable,
}
