/*
 * Opens a map app searching for the given text, and logs failures instead of throwing.
 */
package com.sysabex.yaaniemail.ui.email.messages.helpers

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.SpannableStringBuilder
import androidx.core.content.ContextCompat
import logging.AppLogger

object MapLauncher {
    fun openMap(context: Context, string: SpannableStringBuilder) {
        // The query is encoded, so spaces or symbols in the text reach the geo URI escaped.
        val gmmIntentUri = Uri.parse(String.format("geo:0,0?q=%s", Uri.encode(string.toString())))
        // geo:0,0 with a q parameter asks the map to search the query, not to show fixed
        // coordinates.
        val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
        try {
            // A successful launch returns at once, so the second attempt runs only if this one
            // threw.
            ContextCompat.startActivity(context, mapIntent, null)
            return
        } catch (ex: Exception){
            AppLogger.e(ex, "error while open map")
        }

        // This fallback catches only ActivityNotFoundException, so any other error reaches the
        // caller.
        try {
            context.startActivity(mapIntent)
        } catch (ex: ActivityNotFoundException){
            AppLogger.e(ex, "Unable to open activity")
        }
    }
}
