/*
 * Tracking event of type n:vat that carries a path under the key eb and an action type under ed.
 */
package com.obsalio.events.tracking

import com.obsalio.ObsalioEvent

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ViewActionTestEvent : ObsalioEvent() {
    @Expose
    @SerializedName("eb")
    private var path: String? = null

    @Expose
    @SerializedName("ed")
    private var actionType: Int? = null

    override fun eventCode(): String = "n:vat"

    fun setPath(path: String) {
        this.path = path
    }

    /**
     * Only the enum's integer value is kept, and Gson writes that number under ed.
     */
    fun setActionType(actionType: ViewActionType) {
        this.actionType = actionType.value
    }
}
