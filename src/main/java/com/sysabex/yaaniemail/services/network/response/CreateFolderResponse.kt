/*
 * Describes a folder as returned after creation, read by Gson; when built in code with missing
 * arguments, id and the counts default to the text "0" and name and path to empty. Counts other
 * than children are Strings, so callers must parse them before doing arithmetic.
 */
package com.sysabex.yaaniemail.services.network.response

import com.google.gson.annotations.SerializedName

class CreateFolderResponse(
    @SerializedName("id") val id: String = "0",
    @SerializedName("name") val name: String = "",
    @SerializedName("mail_count") val mail_count: String = "0",
    @SerializedName("unread") val unread: String = "0",
    @SerializedName("absfolderpath") private val absfolderpath: String = "",
    @SerializedName("children") val children: Int = 0
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreateFolderResponse) return false
        if (id != other.id) return false
        if (name != other.name) return false
        if (mail_count != other.mail_count) return false
        if (unread != other.unread) return false
        if (absfolderpath != other.absfolderpath) return false
        return if (children != other.children) false else true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + mail_count.hashCode()
        result = 31 * result + unread.hashCode()
        result = 31 * result + absfolderpath.hashCode()
        result = 31 * result + children
        return result
    }

    override fun toString(): String {
        return "CreateFolderResponse(id=$id, name=$name, mail_count=$mail_count, unread=$unread, absfolderpath=$absfolderpath, children=$children)"
    }
}
