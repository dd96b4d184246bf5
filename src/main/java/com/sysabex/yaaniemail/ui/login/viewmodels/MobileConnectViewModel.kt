/*
 * Relays the outcome of a mobile connect operation to one observer as a one-shot Result: success
 * carries the data, and failure wraps the message in a Throwable.
 */
package com.sysabex.yaaniemail.ui.login.viewmodels

import com.sysabex.yaaniemail.model.MobileConnectData
import com.sysabex.yaaniemail.ui.base.BaseViewModel
import com.sysabex.yaaniemail.utilities.livedata.SingleLiveEvent
import network.Result

class MobileConnectViewModel : BaseViewModel() {

    private val mobileConnectResult = SingleLiveEvent<Result<MobileConnectData>>()

    fun getMobileConnectResult(): SingleLiveEvent<Result<MobileConnectData>> {
        return mobileConnectResult
    }

    fun onMobileConnectFailed(message: String?) {
        // A null message is written into the text as "null".
        mobileConnectResult.postValue(Result.Failure(Throwable("Mobile connect operation failed. $message")))
    }

    fun onMobileConnectSucceeded(mobileConnectData: MobileConnectData) {
        mobileConnectResult.postValue(Result.Success(mobileConnectData))
    }
}
