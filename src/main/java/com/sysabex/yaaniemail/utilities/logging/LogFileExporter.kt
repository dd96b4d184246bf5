/*
 * Gathers a user's report into one text file: the user's message, the app and account details from
 * UserLogInfo, the device details from DeviceInfo, then the contents of the rotated log files.
 * exportLogFile builds all the text before it creates the file, so if reading the logs throws, no
 * new file is left behind.
 */
package com.sysabex.yaaniemail.utilities.logging

import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import timber.log.Timber

object LogFileExporter {

    fun exportLogFile(userMessage: String,
                      logPath: File,
                      logFileName: String,
                      numberOfLogFileLimit: Int,
                      userLogInfo: UserLogInfo,
                      deviceInfo: DeviceInfo): File {

        Timber.i("sending log file..." + " ".repeat(16))

        val outputText = buildLogContent(userMessage, logPath, logFileName, numberOfLogFileLimit, userLogInfo, deviceInfo)

        val timestamp = System.currentTimeMillis()

        // The name carries the current epoch milliseconds, so each export gets its own file in the
        // log directory; writeText replaces the content if that name already exists.
        val logFile = File(logPath, "log-$timestamp.txt")
        logFile.createNewFile()
        logFile.writeText(outputText)
        return logFile
    }

    private fun buildLogContent(userMessage: String,
                                logPath: File,
                                logFileName: String,
                                numberOfLogFileLimit: Int,
                                userLogInfo: UserLogInfo,
                                deviceInfo: DeviceInfo): String {

        val stringBuilder = StringBuilder()

        stringBuilder.appendLine("User message:")
        stringBuilder.appendLine()
        stringBuilder.appendLine("  $userMessage")
        stringBuilder.appendLine()
        stringBuilder.appendLine("User info:")
        stringBuilder.appendLine()
        stringBuilder.appendLine(userLogInfo.fullLog)
        stringBuilder.appendLine()

        stringBuilder.appendLine("Device info:")
        stringBuilder.appendLine()
        stringBuilder.appendLine(deviceInfo.describe())
        stringBuilder.appendLine()

        stringBuilder.appendLine("Device logs:")
        stringBuilder.appendLine()

        // Add the latest logs. Most recent log file is the generation 0 file
        for (id in numberOfLogFileLimit - 1 downTo 0) {
            val logFile = File(logPath, "$logFileName.$id")
            if (logFile.exists()) {
                InputStreamReader(FileInputStream(logFile)).buffered().use {
                    stringBuilder.appendLine(it.readText())
                }
            }
        }

        return stringBuilder.toString()
    }
}
