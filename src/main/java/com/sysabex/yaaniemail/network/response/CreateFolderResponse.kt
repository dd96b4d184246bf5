package com.sysabex.yaaniemail.network.response

import p6.c_2

/**
 * Counts arrive as strings and default to "0", so a sparse response still parses to an empty
 * folder.
 */
data class CreateFolderResponse(
        @c_2("id")
        val id: String = "0",

        @c_2("name")
        val name: String = "",

        @c_2("mail_count")
        val mail_count: String = "0",

        @c_2("unread")
        val unread: String = "0",

        @c_2("absfolderpath")
        private val absfolderpath: String = "",

        @c_2("children")
        val children: Int = 0
)
