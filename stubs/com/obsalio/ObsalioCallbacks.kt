// Stand-in for the missing core of the bundled com.obsalio SDK: the app's process lifecycle as the SDK sees
// it (fed by ObsalioLifeCycleObserver). It keeps whether the app is in the foreground and how many
// components are started; the stand-in has no session to open or close on the changes.
package com.obsalio

class ObsalioCallbacks {

    @Volatile
    var isForeground = false
        private set

    @Volatile
    var startedCount = 0
        private set

    fun somethingStarted() {
        startedCount++
    }

    fun somethingStopped() {
        if (startedCount > 0) startedCount--
    }

    fun onForeground() {
        isForeground = true
        NMSDKModule.getLogger().d("App came to foreground")
    }

    fun onBackground() {
        isForeground = false
        NMSDKModule.getLogger().d("App went to background")
    }
}
