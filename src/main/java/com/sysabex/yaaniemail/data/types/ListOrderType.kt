/*
 * Ascending or descending sort order with its lowercase string value.
 */
package com.sysabex.yaaniemail.data.types

import androidx.annotation.Keep

@Keep
enum class ListOrderType(val value: String) {
    ASC("asc"),
    DESC("desc");

    companion object
}
