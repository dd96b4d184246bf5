/*
 * Exposes the account id that the calendar widget keeps in a string preference.
 */
package com.sysabex.yaaniemail.appwidget.calendar

import android.content.Context
import com.sysabex.yaaniemail.utils.extensions.getStringPreference

private fun readAccountId(context: Context): String? = context.getStringPreference("calendarWidgetPrefsAccountId")
fun getAccountId(context: Context): String? = readAccountId(context)
