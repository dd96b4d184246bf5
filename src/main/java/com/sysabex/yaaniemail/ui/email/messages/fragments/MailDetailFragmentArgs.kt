/*
 * Carries the three values the mail detail screen is opened with through the navigation library's
 * argument Bundle. toBundle writes each field under a key equal to its property name, and
 * fromBundle reads those same keys back, so the two must stay in step when a field is added or
 * renamed. Every argument is required: fromBundle throws IllegalArgumentException instead of
 * supplying a default.
 */
package com.sysabex.yaaniemail.ui.email.messages.fragments

import android.os.Bundle
import androidx.navigation.NavArgs

class MailDetailFragmentArgs(
    val messageId: String,
    val loadedFolderId: String,
    val shouldPerformPermanentDelete: Boolean
) : NavArgs {
    /**
     * The key strings here must match the ones fromBundle looks up; a mismatch would only show up
     * as a missing-argument exception on the receiving side.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("messageId", this.messageId)
        result.putString("loadedFolderId", this.loadedFolderId)
        result.putBoolean("shouldPerformPermanentDelete", this.shouldPerformPermanentDelete)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MailDetailFragmentArgs) return false
        if (messageId != other.messageId) return false
        if (loadedFolderId != other.loadedFolderId) return false
        if (shouldPerformPermanentDelete != other.shouldPerformPermanentDelete) return false
        return true
    }

    /**
     * Folds the fields in declaration order with multiplier 31, consistent with equals; the
     * Boolean adds 1231 for true or 1237 for false after 31 times the running value from the two
     * string hashes.
     */
    override fun hashCode(): Int {
        var result = messageId.hashCode()
        result = 31 * result + loadedFolderId.hashCode()
        result = 31 * result + shouldPerformPermanentDelete.hashCode()
        return result
    }

    override fun toString(): String {
        return "MailDetailFragmentArgs(messageId=$messageId, loadedFolderId=$loadedFolderId, shouldPerformPermanentDelete=$shouldPerformPermanentDelete)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): MailDetailFragmentArgs {
            // Set before any read so that values the Bundle has to unparcel are resolved with this
            // app's class loader.
            bundle.setClassLoader(MailDetailFragmentArgs::class.java.classLoader)
            val messageId : String?
            if (bundle.containsKey("messageId")) {
                messageId = bundle.getString("messageId")
                        ?: throw IllegalArgumentException("Argument \"messageId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"messageId\" is missing and does not have an android:defaultValue")
            }
            val loadedFolderId : String?
            if (bundle.containsKey("loadedFolderId")) {
                loadedFolderId = bundle.getString("loadedFolderId")
                        ?: throw IllegalArgumentException("Argument \"loadedFolderId\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"loadedFolderId\" is missing and does not have an android:defaultValue")
            }
            val shouldPerformPermanentDelete : Boolean
            // getBoolean returns false for a missing key, so containsKey is what separates an
            // absent flag, which is rejected, from an explicit false.
            if (bundle.containsKey("shouldPerformPermanentDelete")) {
                shouldPerformPermanentDelete = bundle.getBoolean("shouldPerformPermanentDelete")
            } else {
                throw IllegalArgumentException("Required argument \"shouldPerformPermanentDelete\" is missing and does not have an android:defaultValue")
            }
            return MailDetailFragmentArgs(messageId, loadedFolderId, shouldPerformPermanentDelete)
        }
    }
}
