/*
 * Holds the latest license-agreement record as Gson fills it from JSON, matching each field to the
 * key in its SerializedName annotation. Only body and id can be read from outside, and no field
 * can be set from outside, so the object does not change after parsing. equals, hashCode and
 * toString all cover the same eight fields, so two parsed records are equal only when every field
 * matches.
 */
package com.sysabex.yaaniemail.data.responses

import com.google.gson.annotations.SerializedName

class GetLatestEulasResponse {

    @SerializedName(value = "approved")
    private var approved: Boolean = false

    @SerializedName(value = "approved_at")
    private var approvedAt: Any? = null

    @SerializedName(value = "body")
    var body: String? = null
        private set

    @SerializedName(value = "expire_at")
    private var expireAt: Any? = null

    @SerializedName(value = "id")
    var id: Int = 0
        private set

    @SerializedName(value = "title")
    private var title: String? = null

    @SerializedName(value = "type")
    private var type: String? = null

    @SerializedName(value = "version")
    private var version: String? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is GetLatestEulasResponse) return false

        if (approved != other.approved) return false
        if (approvedAt != other.approvedAt) return false
        if (body != other.body) return false
        if (expireAt != other.expireAt) return false
        if (id != other.id) return false
        if (title != other.title) return false
        if (type != other.type) return false
        if (version != other.version) return false

        return true
    }

    override fun hashCode(): Int {
        // Fields are folded in the same order equals compares them, times 31 at each step;
        // approved starts the sum at 1 or 0, and a null field adds 0.
        var result = if (approved) 1 else 0
        result = 31 * result + (approvedAt?.hashCode() ?: 0)
        result = 31 * result + (body?.hashCode() ?: 0)
        result = 31 * result + (expireAt?.hashCode() ?: 0)
        result = 31 * result + id
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (version?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "GetLatestEulasResponse(approved=$approved, approvedAt=$approvedAt, body=$body, expireAt=$expireAt, id=$id, title=$title, type=$type, version=$version)"
    }
}
