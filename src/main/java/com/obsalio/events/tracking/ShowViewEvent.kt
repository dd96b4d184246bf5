/*
 * Tracking event of type n:shv; the value passed to setCode is serialized under the short key ea.
 */
package com.obsalio.events.tracking

import com.obsalio.ObsalioEvent

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ShowViewEvent : ObsalioEvent() {

    @Expose
    @SerializedName("ea")
    private var code: String? = null

    override fun eventCode(): String = "n:shv"

    fun setCode(code: String) {
        this.code = code
    }
}
