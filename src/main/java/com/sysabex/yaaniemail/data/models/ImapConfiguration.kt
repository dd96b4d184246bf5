/*
 * Holds the settings for one mail account's incoming and outgoing servers: connection type, host,
 * port and credentials for each side, plus a flag named xOAuth, an optional refresh token and a
 * display name. Instances compare by value over all thirteen properties, so a change to any
 * credential, host or port makes the configuration unequal to the earlier one.
 */
package com.sysabex.yaaniemail.data.models

import com.sysabex.yaaniemail.data.types.ConnectionType

/**
 * refreshToken defaults to null and displayName to an empty string, so callers may omit them; both
 * still take part in equality, so a configuration built with the defaults differs from one with a
 * token or name set.
 */
class ImapConfiguration(val incomingConnectionType: ConnectionType,
                        val incomingHost: String,
                        val incomingPort: Int,
                        val outgoingConnectionType: ConnectionType,
                        val outgoingHost: String,
                        val outgoingPort: Int,
                        val incomingUserName: String,
                        val incomingPassword: String,
                        val outgoingUserName: String,
                        val outgoingPassword: String,
                        val xOAuth: Boolean,
                        val refreshToken: String? = null,
                        val displayName:String = ""
                        ){

    /**
     * Checks incoming fields first, then outgoing, then the flag, token and name, returning false
     * at the first mismatch; a new constructor property has to be added here, in hashCode and in
     * toString by hand.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImapConfiguration) return false

        if (incomingConnectionType != other.incomingConnectionType) return false
        if (incomingHost != other.incomingHost) return false
        if (incomingPort != other.incomingPort) return false
        if (outgoingConnectionType != other.outgoingConnectionType) return false
        if (outgoingHost != other.outgoingHost) return false
        if (outgoingPort != other.outgoingPort) return false
        if (incomingUserName != other.incomingUserName) return false
        if (incomingPassword != other.incomingPassword) return false
        if (outgoingUserName != other.outgoingUserName) return false
        if (outgoingPassword != other.outgoingPassword) return false
        if (xOAuth != other.xOAuth) return false
        if (refreshToken != other.refreshToken) return false
        if (displayName != other.displayName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = incomingConnectionType.hashCode()
        result = 31 * result + incomingHost.hashCode()
        // Ports are added as raw Int values, so for example port 993 adds 993 to 31 times the
        // host-based result.
        result = 31 * result + incomingPort
        result = 31 * result + outgoingConnectionType.hashCode()
        result = 31 * result + outgoingHost.hashCode()
        result = 31 * result + outgoingPort
        result = 31 * result + incomingUserName.hashCode()
        result = 31 * result + incomingPassword.hashCode()
        result = 31 * result + outgoingUserName.hashCode()
        result = 31 * result + outgoingPassword.hashCode()
        result = 31 * result + xOAuth.hashCode()
        // A null refreshToken contributes 0, in step with equals treating two null tokens as
        // equal.
        result = 31 * result + (refreshToken?.hashCode() ?: 0)
        result = 31 * result + displayName.hashCode()
        return result
    }

    override fun toString(): String {
        return "ImapConfiguration(incomingConnectionType=$incomingConnectionType," +
                " incomingHost=$incomingHost," +
                " incomingPort=$incomingPort," +
                " outgoingConnectionType=$outgoingConnectionType," +
                " outgoingHost=$outgoingHost," +
                " outgoingPort=$outgoingPort," +
                " incomingUserName=$incomingUserName," +
                " incomingPassword=$incomingPassword," +
                " outgoingUserName=$outgoingUserName," +
                " outgoingPassword=$outgoingPassword," +
                " xOAuth=$xOAuth," +
                " refreshToken=$refreshToken," +
                " displayName=$displayName)"
    }
}
