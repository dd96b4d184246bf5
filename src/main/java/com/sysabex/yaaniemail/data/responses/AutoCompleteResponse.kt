package com.sysabex.yaaniemail.data.responses

import p6.c_2

class AutoCompleteResponse (
    @c_2("email")
    val email: String = "",
    @c_2("isgroup")
    val isgroup: String = "",
    @c_2("name")
    val name: String = "",
    @c_2("ranking")
    val ranking: String = "",
    @c_2("type")
    val type: String = "",
    @c_2("tag_name")
    val tagName: String = "",
    @c_2("tag_email_count")
    val tagEmailCount: String = "",
    @c_2("emails_in_tag")
    val emailsInTag: List<String> = emptyList(),
) {
    // Identity is the e-mail address alone
    override fun equals(other: Any?): Boolean {
        // Two results with the same address compare equal even when name, ranking or tag fields
        // differ, so sets and distinct() keep only the first of them.
        if (this === other) return true
        // Exact class match keeps equality symmetric should a subclass ever be compared.
        if (javaClass != other?.javaClass) return false
        other as AutoCompleteResponse
        if (email != other.email) return false
        return true
    }
    override fun hashCode(): Int {
        // Must hash only email to stay consistent with equals; adding a field here would split
        // equal entries across buckets.
        return email.hashCode()
    }

    override fun toString(): String {
        return "AutoCompleteResponse(email=$email, isgroup=$isgroup, name=$name, " +
                "ranking=$ranking, type=$type, tagName=$tagName, tagEmailCount=$tagEmailCount, " +
                "emailsInTag=$emailsInTag)"
    }

}
