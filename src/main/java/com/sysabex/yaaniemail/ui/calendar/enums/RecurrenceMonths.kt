/*
 * Maps each month to its number as an API string, "1" for JANUARY up to "12" for DECEMBER, plus a
 * display string resource.
 */
package com.sysabex.yaaniemail.ui.calendar.enums

import androidx.annotation.StringRes
import com.sysabex.yaaniemail.StringResources

enum class RecurrenceMonths(val apiValue: String, @StringRes val value: Int) {
    /**
     * apiValue has no zero padding, so March is "3", not "03"; compare it as that plain string.
     */
    JANUARY("1", StringResources.month_january),
    FEBRUARY("2", StringResources.month_february),
    MARCH("3", StringResources.month_march),
    APRIL("4", StringResources.month_april),
    MAY("5", StringResources.month_may),
    JUNE("6", StringResources.month_june),
    JULY("7", StringResources.month_july),
    AUGUST("8", StringResources.month_august),
    SEPTEMBER("9", StringResources.month_september),
    OCTOBER("10", StringResources.month_october),
    NOVEMBER("11", StringResources.month_november),
    DECEMBER("12", StringResources.month_december);

    companion object
}
