/*
 * Exposes the inbox widget's chosen account id, read from the preference the configuration
 * activity writes.
 */
package com.sysabex.yaaniemail.appwidget.inbox

import android.content.Context
import com.sysabex.yaaniemail.utils.extensions.getStringPreference

fun getAccountId(context: Context): String? = context.readAccountId()

private fun Context.readAccountId(): String? = getStringPreference("inboxWidgetPrefsAccountId")
