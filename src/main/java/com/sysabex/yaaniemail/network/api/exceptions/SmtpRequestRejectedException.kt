/*
 * Wraps the underlying cause when an SMTP request is rejected.
 */
package com.sysabex.yaaniemail.network.api.exceptions

class SmtpRequestRejectedException(e: Exception) : Exception("Smtp request rejected", e)
