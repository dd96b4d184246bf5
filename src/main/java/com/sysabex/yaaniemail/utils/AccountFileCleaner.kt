/*
 * Deletes an account's inline-image and preview-file directories, removing contents before each
 * directory and logging the outcome of every single deletion.
 */
package com.sysabex.yaaniemail.utils

import android.content.Context
import java.io.File
import logging.AppLogger

object AccountFileCleaner {

    fun clearAccountFiles(context: Context, accountId: String) {
        deleteInlineImages(context, accountId)
        deletePreviewFiles(context, accountId)
    }

    private fun deleteInlineImages(context: Context, accountId: String) {
        // getDir creates the directory when absent, so the delete below runs and logs even for an
        // account that never stored images.
        val directory = context.getDir("${accountId}_inline_images", Context.MODE_PRIVATE)
        deleteRecursively(directory)
    }

    private fun deletePreviewFiles(context: Context, accountId: String) {
        val directory = File(context.filesDir, "${accountId}_preview_files")
        deleteRecursively(directory)
    }

    /**
     * Children go first because File.delete fails on a non-empty directory; plain files are
     * deleted and logged the same way.
     */
    private fun deleteRecursively(file: File) {
        if (file.isDirectory) {
            file.listFiles()?.forEach {
                deleteRecursively(it)
            }
        }
        val deleted = file.delete()
        if (deleted) {
            AppLogger.debug("Directory deleted successfully. directory = $file")
        } else {
            AppLogger.error("Failed to delete directory. directory = $file")
        }
    }
}
