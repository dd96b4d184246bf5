/*
 * Reads the AI sheet's two required string arguments back out of a navigation bundle, and rejects
 * the bundle if either one is absent.
 */
package com.sysabex.yaaniemail.aifeature.fragment

import android.os.Bundle
import androidx.navigation.NavArgs

/** The mail the AI sheet works on: its id and the folder it was opened from. */
data class AiAssistantBottomSheetDialogFragmentArgs(
    val mailId: String,
    val folderId: String
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AiAssistantBottomSheetDialogFragmentArgs {
            bundle.setClassLoader(AiAssistantBottomSheetDialogFragmentArgs::class.java.getClassLoader())
            // A missing key and a stored null both end in IllegalArgumentException. mailId is
            // checked first, so it is the one named when both are absent.
            val mailId = bundle.getString("mailId")
                ?: throw IllegalArgumentException("Required argument \"mailId\" is missing or null")
            val folderId = bundle.getString("folderId")
                ?: throw IllegalArgumentException("Required argument \"folderId\" is missing or null")
            return AiAssistantBottomSheetDialogFragmentArgs(mailId, folderId)
        }
    }
}
