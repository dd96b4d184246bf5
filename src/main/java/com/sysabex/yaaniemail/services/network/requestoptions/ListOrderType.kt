/*
 * Sort directions mapped to "asc" and "desc"; the companion getter returns DESC as the default.
 */
package com.sysabex.yaaniemail.services.network.requestoptions

import androidx.annotation.Keep

@Keep
enum class ListOrderType(val value: String) {
    ASC("asc"),
    DESC("desc");

    companion object {
        val defaultOrderType: ListOrderType
            get() = DESC
    }
}
