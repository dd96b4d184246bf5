/*
 * Error kinds a folder action can report; @Keep keeps the names.
 */
package com.sysabex.yaaniemail.repository.folders.actions

import androidx.annotation.Keep

@Keep
enum class FolderActionErrorType {
    ALREADY_EXISTS,
    INVALID_FOLDER_NAME
}
