/*
 * Tracking event of type n:va that carries a code under the key ea and an action type under ed.
 */
package com.obsalio.events.tracking

import com.obsalio.ObsalioEvent

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class ViewActionEvent : ObsalioEvent() {

    @Expose
    @SerializedName("ea")
    private var code: String? = null

    @Expose
    @SerializedName("ed")
    private var actionType: Int? = null

    override fun eventCode(): String = "n:va"

    fun setCode(code: String) {
        this.code = code
    }

    /**
     * Stores the enum's numeric value, so the JSON holds an integer rather than the constant's
     * name.
     */
    fun setActionType(actionType: ViewActionType) {
        this.actionType = actionType.value
    }
}
