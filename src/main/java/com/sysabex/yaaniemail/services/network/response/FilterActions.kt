/*
 * Wraps an optional file-into action read by Gson; the field is private, so it shows up only
 * through equality, hashing and the printed form.
 */
package com.sysabex.yaaniemail.services.network.response

import com.google.gson.annotations.SerializedName

class FilterActions {
    @SerializedName("actionFileInto")
    private var actionFileInto: ActionFileInto? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FilterActions) return false

        return actionFileInto == other.actionFileInto
    }

    override fun hashCode(): Int {
        return actionFileInto?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "FilterActions(actionFileInto=$actionFileInto)"
    }
}
