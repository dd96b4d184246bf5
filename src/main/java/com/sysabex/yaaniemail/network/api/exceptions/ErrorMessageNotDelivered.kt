package com.sysabex.yaaniemail.network.api.exceptions

/**
 * We throw this exception when message is failed to deliver
 */
class ErrorMessageNotDelivered : Throwable(message = "ErrorMessageNotDelivered!")
