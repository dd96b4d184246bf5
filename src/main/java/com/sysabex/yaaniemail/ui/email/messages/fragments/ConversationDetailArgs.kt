package com.sysabex.yaaniemail.ui.email.messages.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Arguments of the conversation detail screen: the conversation and the account it belongs to.
 */
data class ConversationDetailArgs(
    val conversationId: Int,
    val accountId: Int
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("conversationId", this.conversationId)
        result.putInt("accountId", this.accountId)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConversationDetailArgs {
            bundle.setClassLoader(ConversationDetailArgs::class.java.getClassLoader())
            val __conversationId: Int
            if (bundle.containsKey("conversationId")) {
                __conversationId = bundle.getInt("conversationId")
            } else {
                throw IllegalArgumentException("Required argument \"conversationId\" is missing and does not have an android:defaultValue")
            }
            val __accountId: Int
            if (bundle.containsKey("accountId")) {
                __accountId = bundle.getInt("accountId")
            } else {
                throw IllegalArgumentException("Required argument \"accountId\" is missing and does not have an android:defaultValue")
            }
            return ConversationDetailArgs(__conversationId, __accountId)
        }
    }
}
