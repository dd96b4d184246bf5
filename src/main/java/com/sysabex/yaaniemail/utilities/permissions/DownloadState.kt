package com.sysabex.yaaniemail.utilities.permissions

/** Storage permission state for downloads, as AppPermissionObserver reports it (written from its uses). */
sealed class DownloadState {
    object Granted : DownloadState()
    object ShowRationale : DownloadState()
    object Denied : DownloadState()
    object NotRequested : DownloadState()
}
