/*
 * Throwable, not Exception, signalling an inline image URL cannot be downloaded.
 */
package com.sysabex.yaaniemail.network.api.exceptions

class UnsupportedInlineImageDownloadException : Throwable(message = "Inline image URL is not downloadable.")
