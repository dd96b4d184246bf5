/*
 * Gson model for a tag, mapping the JSON keys id, name and contact_count.
 */
package com.sysabex.yaaniemail.contacts.list.remote.entities

import com.google.gson.annotations.SerializedName

data class TagRemote(
    @SerializedName("id")
    val tagId: Int,
    @SerializedName("name")
    val name: String,
    @SerializedName("contact_count")
    val contactCount: Int
)
