package com.sysabex.yaaniemail.ui.base.callbacks

/** A screen that starts observing its view models once its view exists. */
interface ScreenCallbacks {
    fun observeViewModels()
}
