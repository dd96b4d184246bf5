/*
 * Tracking event of type n:shvt; the value passed to setPath is serialized under the short key eb.
 */
package com.obsalio.events.tracking

import com.obsalio.ObsalioEvent

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ShowViewTestEvent : ObsalioEvent() {

    @Expose
    @SerializedName("eb")
    private var path: String? = null

    override fun eventCode(): String = "n:shvt"

    fun setPath(path: String) {
        this.path = path
    }
}
