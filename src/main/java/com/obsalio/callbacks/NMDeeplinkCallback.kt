/*
 * Callback that receives the push object and URI when a deeplink opens.
 */
package com.obsalio.callbacks

import android.net.Uri

import com.obsalio.ObsalioPushObject

@Suppress("UNUSED")
interface NMDeeplinkCallback {
    fun onDeeplinkOpen(pushObject: ObsalioPushObject, uri: Uri)
}
