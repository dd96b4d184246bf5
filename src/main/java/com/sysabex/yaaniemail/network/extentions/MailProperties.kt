/*
 * Adds JavaMail session settings for OAuth login and for the chosen IMAP and SMTP encryption
 * modes, and returns the same Properties object. Connection types other than SSL_TLS and STARTTLS
 * add no key.
 */
package com.sysabex.yaaniemail.network.extentions

import com.sysabex.yaaniemail.data.types.ConnectionType
import java.util.Properties

fun Properties.applyConnectionSettings(
    isOAuth: Boolean,
    incomingConnectionType: ConnectionType,
    outgoingConnectionType: ConnectionType,
) = apply {
    if (isOAuth) {
        put("mail.imap.auth.mechanisms", "XOAUTH2")
        put("mail.smtp.auth.mechanisms", "XOAUTH2")
        // Makes IMAP search throw rather than fall back to searching on the client.
        put("mail.imap.throwsearchexception", "true")
    }

    when (incomingConnectionType) {
        ConnectionType.SSL_TLS -> put("mail.imap.ssl.enable", "true")
        ConnectionType.STARTTLS -> put("mail.imap.starttls.enable", "true")
        else -> Unit
    }

    when (outgoingConnectionType) {
        ConnectionType.SSL_TLS -> put("mail.smtp.ssl.enable", "true")
        ConnectionType.STARTTLS -> put("mail.smtp.starttls.enable", "true")
        else -> Unit
    }
}
