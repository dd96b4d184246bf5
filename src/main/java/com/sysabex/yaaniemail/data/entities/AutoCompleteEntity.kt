/*
 * Holds one address-book autocomplete suggestion that Gson builds from JSON, with keys named by
 * the annotations.
 */
package com.sysabex.yaaniemail.data.entities

import com.google.gson.annotations.SerializedName

/**
 * Only id lacks a default value. Ranking and the tag count are strings, not numbers. The tag
 * fields describe a tag with its address count and member addresses.
 */
data class AutoCompleteEntity(
    @SerializedName("id") val id: Int,
    @SerializedName("email") val email: String = "",
    @SerializedName("isgroup") val isgroup: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("ranking") val ranking: String = "",
    @SerializedName("type") val type: String = "",
    @SerializedName("tag_name")val tagName: String = "",
    @SerializedName("tag_email_count")val tagEmailCount: String = "",
    @SerializedName("emails_in_tag")val emailsInTag: List<String> = emptyList()
)
