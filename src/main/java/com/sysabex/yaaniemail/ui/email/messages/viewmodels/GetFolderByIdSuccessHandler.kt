/*
 * When a folder lookup succeeds, logs the folder and passes it to the same nullable callback that
 * GetFolderByIdErrorHandler sends null to.
 */
package com.sysabex.yaaniemail.ui.email.messages.viewmodels

import com.sysabex.yaaniemail.data.entities.EntityFolder
import logging.AppLogger

private class GetFolderByIdSuccessHandler(
    private val onResult: Function1<EntityFolder?, Unit>,
) : Function1<EntityFolder, Unit> {
    override fun invoke(folder: EntityFolder) {
        AppLogger.logger.log("getFolderById Success: $folder")
        onResult.invoke(folder)
    }
}
