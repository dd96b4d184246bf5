/*
 * Pairs each ordinal position, first to sixth, with its API digit string and a @StringRes label
 * id.
 */
package com.sysabex.yaaniemail.ui.calendar.enums

import androidx.annotation.StringRes
import com.sysabex.yaaniemail.StringResources

enum class RecurrenceDayOrder(val apiValue: String, @StringRes val value: Int) {
    /**
     * apiValue is the position as a decimal string, so FIRST sends "1".
     */
    FIRST("1", StringResources.order_first),
    SECOND("2", StringResources.order_second),
    THIRD("3", StringResources.order_third),
    FORTH("4", StringResources.order_fourth),
    FIFTH("5", StringResources.order_fifth),
    SIXTH("6", StringResources.order_sixth);

    companion object
}
