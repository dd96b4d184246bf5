/*
 * Models one autocomplete suggestion read by Gson. Every scalar field is a string defaulting to
 * empty, and a tag's member addresses come as a list. Hash-based collections therefore keep one
 * entry per address.
 */
package com.sysabex.yaaniemail.data.responses

import com.google.gson.annotations.SerializedName

class AutoCompleteResponse (
    @SerializedName("email")
    val email: String = "",
    @SerializedName("isgroup")
    val isgroup: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("ranking")
    val ranking: String = "",
    @SerializedName("type")
    val type: String = "",
    @SerializedName("tag_name")
    val tagName: String = "",
    @SerializedName("tag_email_count")
    val tagEmailCount: String = "",
    @SerializedName("emails_in_tag")
    val emailsInTag: List<String> = emptyList(),
) {
    // Identity is the e-mail address alone
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class comparison means a subclass instance never equals a base instance.
        if (javaClass != other?.javaClass) return false
        other as AutoCompleteResponse
        if (email != other.email) return false
        return true
    }
    override fun hashCode(): Int {
        // Matches equals, so entries differing only in name, ranking or tag fields collide and
        // compare equal.
        return email.hashCode()
    }

    override fun toString(): String {
        return "AutoCompleteResponse(email=$email, isgroup=$isgroup, name=$name, " +
                "ranking=$ranking, type=$type, tagName=$tagName, tagEmailCount=$tagEmailCount, " +
                "emailsInTag=$emailsInTag)"
    }

}
