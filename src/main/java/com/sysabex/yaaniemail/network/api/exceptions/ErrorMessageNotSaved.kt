package com.sysabex.yaaniemail.network.api.exceptions

/**
 * We throw this exception when message
 * is failed to be saved
 */
class ErrorMessageNotSaved : Throwable(message = "ErrorMessageNotSaved!")
