package com.sysabex.yaaniemail.extensions

import android.content.Context
import com.sysabex.yaaniemail.data.enums.MailFolder

/**
 * The folder's name in the app's language.
 */
fun MailFolder.localizedName(context: Context): String = context.getString(folderNameRes)
