/*
 * Declares a module-internal Throwable with no message or cause, distinguishable only by type.
 */
package com.sysabex.yaaniemail.mails.ui.email.messages.adapters.search

internal class HideRefreshAdapterThrowable : Throwable()
