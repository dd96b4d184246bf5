/*
 * Mail server connection security options keyed by display title. fromTitle needs an exact title
 * match and throws IllegalArgumentException otherwise.
 */
package com.sysabex.yaaniemail.data.types

enum class ConnectionType(
    val title: String
) {
    NON_ENCRYPTED("Non-Encrypted (AUTH)"), SSL_TLS("SSL/TLS"), STARTTLS("STARTTLS");

    companion object {
        fun fromTitle(title: String): ConnectionType {
            return values().firstOrNull { it.title == title }
                ?: throw IllegalArgumentException("there is no such connectionType")
        }
    }
}
