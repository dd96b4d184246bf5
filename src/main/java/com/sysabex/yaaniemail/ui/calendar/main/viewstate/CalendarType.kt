/*
 * Closed set of calendar layouts that selects the screen-state variant.
 */
package com.sysabex.yaaniemail.ui.calendar.main.viewstate

sealed interface CalendarType {
    object Day : CalendarType
    object Week2 : CalendarType
    object Month : CalendarType
}
