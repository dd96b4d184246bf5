package com.sysabex.yaaniemail.data.models

import com.google.gson.annotations.SerializedName
import com.sysabex.yaaniemail.data.types.ConnectionType

/**
 * Imap properties configuration
 */
data class ImapPropertiesConfiguration(
    @SerializedName("incoming_connection_type")
    val incomingConnectionType: ConnectionType,
    @SerializedName("outgoing_connection_type")
    val outgoingConnectionType: ConnectionType,
    @SerializedName("oAuth")
    val isOAuth: Boolean
)
