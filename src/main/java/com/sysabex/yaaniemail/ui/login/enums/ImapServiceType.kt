package com.sysabex.yaaniemail.ui.login.enums

import androidx.annotation.DrawableRes
import com.sysabex.yaaniemail.R
import com.sysabex.yaaniemail.data.types.ConnectionType

/**
 * IMAP services offered in the add-account list. The title lists the domain names the login screen
 * matches ("/"-separated); OTHER has no preset servers and is configured by hand.
 */
enum class ImapServiceType(
    @DrawableRes val icon: Int,
    val title: String,
    val domain: String,
    val incomingServerHost: String,
    val incomingServerPort: Int,
    val incomingConnectionType: ConnectionType,
    val outgoingServerHost: String,
    val outgoingServerPort: Int,
    val outgoingConnectionType: ConnectionType
) {
    GMAIL(R.drawable.ic_imap_gmail, "Gmail", "gmail.com", "imap.gmail.com", 993, ConnectionType.SSL_TLS, "smtp.gmail.com", 465, ConnectionType.SSL_TLS),
    OUTLOOK(R.drawable.ic_imap_outlook, "Outlook/Hotmail", "outlook.com", "outlook.office365.com", 993, ConnectionType.SSL_TLS, "smtp.office365.com", 587, ConnectionType.STARTTLS),
    YAHOO(R.drawable.ic_imap_yahoo, "Yahoo", "yahoo.com", "imap.mail.yahoo.com", 993, ConnectionType.SSL_TLS, "smtp.mail.yahoo.com", 465, ConnectionType.SSL_TLS),
    OTHER(R.drawable.ic_imap_other, "Other", "", "", 993, ConnectionType.SSL_TLS, "", 465, ConnectionType.SSL_TLS)
}
