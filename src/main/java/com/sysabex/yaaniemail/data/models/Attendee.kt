package com.sysabex.yaaniemail.data.models

class Attendee {
    @p6.c_2("email") private var email: String? = null
    @p6.c_2("isOrganiser") var isOrganiser: Boolean = false
    @p6.c_2("name") var name: String? = null
    @p6.c_2("reply") private var reply: String? = null

    /**
     * Equality compares all four fields, null-safely.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Attendee) return false

        if (email != other.email) return false
        if (isOrganiser != other.isOrganiser) return false
        if (name != other.name) return false
        if (reply != other.reply) return false

        return true
    }

    /**
     * Unlike equals, this throws when email or name is null, so an Attendee without them cannot be
     * used as a hash key or set element.
     */
    override fun hashCode(): Int {
        var result = email!!.hashCode()
        result = 31 * result + isOrganiser.hashCode()
        result = 31 * result + name!!.hashCode()
        result = 31 * result + (reply?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "Attendee(email=$email, isOrganiser=$isOrganiser, name=$name, reply=$reply)"
    }
}
