/*
 * Wraps the single url string from a response. Equality, hashing and the text form all depend on
 * that one nullable value, and a null url hashes to 0.
 */
package com.sysabex.yaaniemail.services.network.response

import com.google.gson.annotations.SerializedName

class AttachmentUrlResolveResponse {

    /**
     * Bulunduğu konum
     */
    @SerializedName("url")
    var url: String? = null
        private set

    override fun equals(`object`: Any?): Boolean {
        if (`object` === this) {
            return true
        }
        if (`object` !is AttachmentUrlResolveResponse) {
            return false
        }
        val urlResolveResponse = `object`
        return url == urlResolveResponse.url
    }

    override fun hashCode(): Int {
        return url?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "AttachmentUrlResolveResponse(url=$url)"
    }
}
