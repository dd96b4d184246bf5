/*
 * Contract for reporting foreground state and a flag marking pending sync.
 */
package com.sysabex.yaaniemail

interface SyncStateListener {
    var syncPending: Boolean
    fun isInForeground(): Boolean
}
