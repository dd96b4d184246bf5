/*
 * Describes a created folder as Gson reads it from JSON, with the counts held as strings.
 */
package com.sysabex.yaaniemail.network.response

import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so a key missing from the JSON keeps that value; only children is
 * an integer.
 */
data class CreateFolderResponse(
        @SerializedName("id")
        val id: String = "0",

        @SerializedName("name")
        val name: String = "",

        @SerializedName("mail_count")
        val mail_count: String = "0",

        @SerializedName("unread")
        val unread: String = "0",

        @SerializedName("absfolderpath")
        private val absfolderpath: String = "",

        @SerializedName("children")
        val children: Int = 0
)
