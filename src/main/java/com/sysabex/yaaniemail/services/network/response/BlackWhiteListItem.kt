/*
 * Holds one black or white list entry parsed by Gson into three private strings: id, status and
 * value. The class has no accessors, so other code can only compare, hash or print an item. Those
 * three operations depend on all three fields, and each null field counts as 0 in the hash.
 */
package com.sysabex.yaaniemail.services.network.response

import com.google.gson.annotations.SerializedName

class BlackWhiteListItem {

    @SerializedName("id")
    private var id: String? = null

    @SerializedName("status")
    private var status: String? = null

    @SerializedName("value")
    private var value: String? = null

    override fun equals(`object`: Any?): Boolean {
        if (`object` === this) {
            return true
        }
        if (`object` !is BlackWhiteListItem) {
            return false
        }
        val blackWhiteListItem = `object`
        // Items match only when id, status and value are all equal, so the same value with a
        // different status counts as a different item.
        return id == blackWhiteListItem.id &&
                status == blackWhiteListItem.status &&
                value == blackWhiteListItem.value
    }

    override fun hashCode(): Int {
        var result = id?.hashCode() ?: 0
        result = result * 31 + (status?.hashCode() ?: 0)
        result = result * 31 + (value?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "BlackWhiteListItem(id=$id, status=$status, value=$value)"
    }
}
