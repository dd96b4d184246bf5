/*
 * Sends a bare signal through a SingleLiveEvent, and each triggerEvent call posts a fresh Any.
 */
package com.sysabex.yaaniemail.widgets.bottomsheetdialog

import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent

class BottomSheetDialogViewModel : BaseViewModel() {
    val event = SingleLiveEvent<Any>()

    fun triggerEvent() {
        event.value = Any()
    }
}
