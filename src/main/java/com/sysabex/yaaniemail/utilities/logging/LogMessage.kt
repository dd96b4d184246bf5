package com.sysabex.yaaniemail.utilities.logging

import logging.AppLogger

/** The log call of theme/icon: a debug line through AppLogger. */
fun logMessage(message: String) = AppLogger.log(message)
